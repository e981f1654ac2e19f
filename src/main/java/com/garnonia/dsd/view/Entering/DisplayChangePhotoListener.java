/*
 * Click listener that hands every tap to the given DisplayPhotoActivity's showPickDialog. It holds
 * a reference to that activity for as long as the listener is kept.
 */
package com.garnonia.dsd.view.Entering;

import android.view.View;

/**
 * Reopens the photo source chooser on DisplayPhotoActivity when change photo is tapped.
 */
class DisplayChangePhotoListener implements View.OnClickListener {

    final DisplayPhotoActivity activity;

    DisplayChangePhotoListener(DisplayPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPickDialog();
    }
}
