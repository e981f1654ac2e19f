/*
 * Handles the later button of the certificate dialog on the login screen. It dismisses the dialog,
 * sets the certificate jump flag in UserPreferences, and then lets LoginActivity.gotoMainActivity
 * decide how the main screen opens.
 */
package com.garnonia.dsd.view.account;

import android.view.View;

import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.widget.CertificateDialog;

class LoginLaterListener implements View.OnClickListener {
    final LoginActivity activity;
    final CertificateDialog dialog;

    LoginLaterListener(LoginActivity loginactivity, CertificateDialog certificatedialog) {
        activity = loginactivity;
        dialog = certificatedialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Dismisses the dialog and records the certificate jump flag. Navigation is left to
        // gotoMainActivity.
        UserPreferences.getInstance().setCertiJump(true);
        activity.gotoMainActivity();
    }
}
