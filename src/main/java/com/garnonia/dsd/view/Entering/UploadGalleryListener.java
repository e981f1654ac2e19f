/*
 * Gallery entry of UploadPhotoActivity's option dialog: starts the picker through pickFromGallery,
 * then dismisses optionDialog.
 */
package com.garnonia.dsd.view.Entering;

import android.view.View;

class UploadGalleryListener implements View.OnClickListener {

    final UploadPhotoActivity activity;

    UploadGalleryListener(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickFromGallery();
        activity.optionDialog.dismiss();
    }
}
