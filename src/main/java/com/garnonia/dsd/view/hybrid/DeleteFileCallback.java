/*
 * Runnable that lists the Dsd folder on external storage and deletes every file whose whole name
 * is digits followed by dsd.jpg.
 */
package com.garnonia.dsd.view.hybrid;

import android.os.Environment;

import java.io.File;

/**
 * Deletes the photos handed to the page: the camera shots and scaled copies named
 * "&lt;millis&gt;dsd.jpg" in &lt;external storage&gt;/Dsd. "dsd.jpg" itself belongs to the ID photo screens.
 */
class DeleteFileCallback implements Runnable {

    final HybridActivity hybridActivity;

    DeleteFileCallback(HybridActivity hybridActivity) {
        this.hybridActivity = hybridActivity;
    }

    @Override
    public void run() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Dsd").listFiles();
        // listFiles gives null when the folder is missing or cannot be listed, and then nothing is
        // deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // matches needs the whole name to fit. 123dsd.jpg is deleted, while dsd.jpg (no
            // digits) and x123dsd.jpg (prefix) are both kept.
            if (file.getName().matches("\\d+dsd\\.jpg")) {
                file.delete();
            }
        }
    }
}
