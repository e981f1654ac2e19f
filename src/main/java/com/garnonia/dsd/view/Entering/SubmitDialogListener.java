/*
 * Click handler that UploadPhotoActivity.showUploadDialog attaches to the upload dialog's
 * download_submit view; a click only dismisses the dialog it was built with.
 */
package com.garnonia.dsd.view.Entering;

import android.view.View;

import com.garnonia.dsd.widget.CertificateDialog;

class SubmitDialogListener implements View.OnClickListener {

    final UploadPhotoActivity activity;

    final CertificateDialog dialog;

    SubmitDialogListener(UploadPhotoActivity activity, CertificateDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
