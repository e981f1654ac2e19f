/*
 * Decodes DisplayPhotoActivity's filePath with the bounds 864 and 600, then wraps the bitmap,
 * possibly null, in a pooled Message for the activity's handler to display.
 */
package com.garnonia.dsd.view.Entering;

import android.graphics.Bitmap;
import android.os.Message;

import com.garnonia.apollon.coreframework.utils.ImageUtils;

class BitmapLoadTask implements Runnable {

    final DisplayPhotoActivity activity;

    BitmapLoadTask(DisplayPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageUtils.decodeBitmap(activity.filePath, 864, 600);
        Message message = Message.obtain();
        message.obj = bitmap;
        activity.handler.sendMessage(message);

    }
}
