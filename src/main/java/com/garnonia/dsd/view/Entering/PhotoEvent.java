/*
 * Carries a picked image path, which UploadPhotoActivity.onModuleEvent reads and decodes.
 */
package com.garnonia.dsd.view.Entering;

public class PhotoEvent {

    final DisplayPhotoActivity activity;

    public String path;

    public PhotoEvent(DisplayPhotoActivity activity) {
        this.activity = activity;
    }
}
