package com.garnonia.dsd.view.Entering;

import android.view.View;

/**
 * Reopens the photo source chooser on DisplayPhotoActivity when retry is tapped.
 */
class DisplayRetryListener implements View.OnClickListener {

    final DisplayPhotoActivity activity;

    DisplayRetryListener(DisplayPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPickDialog();
    }
}
