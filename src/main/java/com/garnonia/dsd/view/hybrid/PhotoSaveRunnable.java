/*
 * Decodes the picked image from the activity's filePath and saves it as a JPEG named by the
 * current millisecond count plus dsd.jpg. It stores the file's Uri in phototUri and then signals
 * mHandler.
 */
package com.garnonia.dsd.view.hybrid;

import android.graphics.Bitmap;
import android.net.Uri;

import com.garnonia.apollon.coreframework.utils.ImageUtils;

import java.io.File;

class PhotoSaveRunnable implements Runnable {

	PhotoSaveRunnable(HybridActivity hybridActivity){
		this.hybridActivity = hybridActivity;
	}
  final HybridActivity hybridActivity ;
	@Override
	public void run() {
		Bitmap bitmap = ImageUtils.decodeBitmap(hybridActivity.filePath, 864, 600);
		// Save the bitmap to a file named by the current time
		String path = System.currentTimeMillis() + "dsd.jpg";
		// If decoding returns null, phototUri is left as it was, but message 0 is still sent so
		// the handler can report the failure.
		if(bitmap != null) {
			File saveFile = ImageUtils.saveBitmap(bitmap, "Dsd", path);
			hybridActivity.phototUri = Uri.fromFile(saveFile);
		}
		hybridActivity.mHandler.sendEmptyMessage(0);
	}

}
