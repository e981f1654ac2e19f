/*
 * Passed to photoView.loadImage in UploadPhotoActivity; once the stored image has loaded, it hides
 * the loading indicator and leaves picker mode, hiding the add markers.
 */
package com.garnonia.dsd.view.Entering;

import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.uiframework.ImageLoadCallback;

class UploadCallback implements ImageLoadCallback {

    final UploadPhotoActivity activity;

    UploadCallback(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        DialogHelper.hideLoading(activity, 0);
        activity.setPickerMode(false);
    }
}
