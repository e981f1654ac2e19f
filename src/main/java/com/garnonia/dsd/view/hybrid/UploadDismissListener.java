/*
 * When the photo dialog closes without both isClick and isInput set, this listener cancels the
 * WebView's pending file chooser. It passes null to whichever upload callback is pending, then
 * clears that callback.
 */
package com.garnonia.dsd.view.hybrid;

import android.content.DialogInterface;

class UploadDismissListener implements DialogInterface.OnDismissListener {


	UploadDismissListener(HybridActivity hybridActivity){
		this.hybridActivity = hybridActivity;
	}
   final HybridActivity hybridActivity ;
	@Override
	public void onDismiss(DialogInterface dialog) {
		if((hybridActivity.isClick == false) || (hybridActivity.isInput == false)) {
			// Only one callback is answered; mUploadMessage wins if both are set.
			if (hybridActivity.mUploadMessage != null) {
				hybridActivity.mUploadMessage.onReceiveValue(null);
				hybridActivity.mUploadMessage = null;
			} else if (hybridActivity.mUploadCallbackAboveL != null) {
				hybridActivity.mUploadCallbackAboveL.onReceiveValue(null);
				hybridActivity.mUploadCallbackAboveL = null;
			}
		}
	}

}
