/*
 * Receives the bitmap sent by BitmapLoadTask, hides DisplayPhotoActivity's loading indicator and
 * puts the bitmap into its photoView, running on the thread that owns this handler's looper.
 */
package com.garnonia.dsd.view.Entering;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.garnonia.apollon.coreframework.utils.DialogHelper;

class BitmapResultHandler extends Handler {

    final DisplayPhotoActivity activity;

    BitmapResultHandler(DisplayPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DialogHelper.hideLoading(activity, 0);
        Bitmap bitmap = (Bitmap) msg.obj;
        activity.photoView.setImageBitmap(bitmap);
    }
}
