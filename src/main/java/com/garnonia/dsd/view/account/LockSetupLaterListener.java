/*
 * Handles the later button of the certificate dialog on the lock setup screen. It closes the
 * dialog, sets the certificate jump flag in UserPreferences, opens MainActivity and finishes
 * LockSetupActivity.
 */
package com.garnonia.dsd.view.account;

import android.content.Intent;
import android.view.View;

import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.view.main.MainActivity;
import com.garnonia.dsd.widget.CertificateDialog;

class LockSetupLaterListener implements View.OnClickListener {
    final LockSetupActivity activity;
    final CertificateDialog dialog;

    LockSetupLaterListener(LockSetupActivity locksetupactivity, CertificateDialog certificatedialog) {
        activity = locksetupactivity;
        dialog = certificatedialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Dialog dismissed first, then the certificate jump flag is set. Main opens and this
        // activity finishes, so back skips it.
        UserPreferences.getInstance().setCertiJump(true);
        // The intent uses the setup activity as its context, so MainActivity starts before the
        // setup screen is finished.
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
