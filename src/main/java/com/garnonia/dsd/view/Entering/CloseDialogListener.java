/*
 * Click handler that UploadPhotoActivity.showUploadDialog attaches to the upload dialog's close
 * view; a click just dismisses the dialog this listener was built with.
 */
package com.garnonia.dsd.view.Entering;

import android.view.View;

import com.garnonia.dsd.widget.CertificateDialog;

class CloseDialogListener implements View.OnClickListener {

    final UploadPhotoActivity activity;

    final CertificateDialog dialog;

    CloseDialogListener(UploadPhotoActivity activity, CertificateDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
