/*
 * Camera entry of DisplayPhotoActivity's pick dialog: starts the camera capture through the
 * activity, then dismisses pickDialog.
 */
package com.garnonia.dsd.view.Entering;

import android.view.View;

class DisplayCameraListener implements View.OnClickListener {

    final DisplayPhotoActivity activity;

    DisplayCameraListener(DisplayPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.captureFromCamera();
        activity.pickDialog.dismiss();
    }
}
