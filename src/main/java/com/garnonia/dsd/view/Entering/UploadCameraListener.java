/*
 * Camera entry of UploadPhotoActivity's option dialog: starts capture through openCamera, then
 * dismisses optionDialog.
 */
package com.garnonia.dsd.view.Entering;

import android.view.View;

class UploadCameraListener implements View.OnClickListener {

    final UploadPhotoActivity activity;

    UploadCameraListener(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openCamera();
        activity.optionDialog.dismiss();
    }
}
