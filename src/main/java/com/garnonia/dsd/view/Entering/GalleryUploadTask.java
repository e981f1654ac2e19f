package com.garnonia.dsd.view.Entering;

import android.graphics.Bitmap;
import android.os.Message;

import com.garnonia.apollon.coreframework.utils.ImageUtils;

/**
 * Decodes photoPath bounded to 864 by 600 and sends the bitmap, or null when decoding fails, to
 * handler.
 */
class GalleryUploadTask implements Runnable {

    final UploadPhotoActivity activity;

    GalleryUploadTask(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageUtils.decodeBitmap(activity.photoPath, 864, 600);
        // Only a decoded bitmap is saved as Dsd/dsd.jpg, and only then is the photo view's cache
        // cleared.
        if (bitmap != null) {
            ImageUtils.saveBitmap(bitmap, "Dsd", "dsd.jpg");
            activity.photoView.clearCache(activity);
        }
        Message message = Message.obtain();
        message.obj = bitmap;
        activity.handler.sendMessage(message);
    }
}
