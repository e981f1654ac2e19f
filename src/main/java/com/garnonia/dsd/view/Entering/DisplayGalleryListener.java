/*
 * Gallery entry of DisplayPhotoActivity's pick dialog: starts the gallery picker through the
 * activity, then dismisses pickDialog.
 */
package com.garnonia.dsd.view.Entering;

import android.view.View;

class DisplayGalleryListener implements View.OnClickListener {

    final DisplayPhotoActivity activity;

    DisplayGalleryListener(DisplayPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickFromGallery();
        activity.pickDialog.dismiss();
    }
}
