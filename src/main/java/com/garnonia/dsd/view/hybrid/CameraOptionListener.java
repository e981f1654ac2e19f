/*
 * Handles the camera choice in the photo dialog: it asks the activity to take a photo, closes the
 * dialog and sets isClick.
 */
package com.garnonia.dsd.view.hybrid;

import android.view.View;

class CameraOptionListener implements View.OnClickListener {

	CameraOptionListener(HybridActivity hybridActivity){
		this.hybridActivity = hybridActivity;
	}
    final HybridActivity hybridActivity ;
	@Override
	public void onClick(View v) {
		hybridActivity.getImageFromCamera();
		hybridActivity.bottomDialog.dismiss();
		hybridActivity.isClick = true;
	}

}
