/*
 * Click handler for the certificate dialog on LockSetupActivity: it dismisses the dialog, opens
 * EnteringActivity with extra "to" set to "to_main", and finishes the lock setup screen.
 */
package com.garnonia.dsd.view.account;

import android.content.Intent;
import android.view.View;

import com.garnonia.dsd.view.Entering.EnteringActivity;
import com.garnonia.dsd.widget.CertificateDialog;

class LockSetupEnterListener implements View.OnClickListener {
    final LockSetupActivity activity;
    final CertificateDialog dialog;

    LockSetupEnterListener(LockSetupActivity locksetupactivity, CertificateDialog certificatedialog) {
        activity = locksetupactivity;
        dialog = certificatedialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before finish so the dialog window is not left attached to a finishing
        // activity.
        dialog.dismiss();
        Intent intent = new Intent(activity, EnteringActivity.class);
        intent.putExtra("to", "to_main");
        activity.startActivity(intent);
        activity.finish();
    }
}
