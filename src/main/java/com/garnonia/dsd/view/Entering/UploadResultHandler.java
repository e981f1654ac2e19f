/*
 * Receives GalleryUploadTask's result: a bitmap is shown and picker mode is left, while null
 * clears the view and returns to picker mode. Either way the loading indicator is hidden and the
 * next button is refreshed from photoPath.
 */
package com.garnonia.dsd.view.Entering;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.garnonia.apollon.coreframework.utils.DialogHelper;

class UploadResultHandler extends Handler {

    final UploadPhotoActivity activity;

    UploadResultHandler(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DialogHelper.hideLoading(activity, 0);
        if (msg.obj != null) {
            Bitmap bitmap = (Bitmap) msg.obj;
            activity.photoView.setImageBitmap(bitmap);
            activity.setPickerMode(false);
        } else {
            activity.photoView.setImageBitmap(null);
            activity.setPickerMode(true);
        }
        activity.updateNextButton();

    }
}
