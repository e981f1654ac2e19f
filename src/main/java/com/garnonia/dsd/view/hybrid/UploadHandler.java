/*
 * Handles two kinds of message. URL_SDK messages carry a raw URL string to load in the WebView.
 * Any other message, such as the 0 sent by PhotoSaveRunnable, ends a photo save by handing
 * phototUri to the pending upload callback or by reporting failure.
 */
package com.garnonia.dsd.view.hybrid;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.common.UserPreferences;

class UploadHandler extends Handler {

	UploadHandler(HybridActivity hybridActivity){
		this.hybridActivity = hybridActivity;
	}
   final HybridActivity hybridActivity ;
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == HybridActivity.URL_SDK) {
			String sdlUrl = (String) msg.obj;
			String url = hybridActivity.parseUrl(sdlUrl);
			hybridActivity.webView.loadUrl(url);
			// The raw URL is cached, not the result of parseUrl.
			UserPreferences.getInstance().setSdkUrl(sdlUrl);
		} else {
			DialogHelper.dismissDialog(hybridActivity, 0);
			if(hybridActivity.phototUri != null) {
				if (hybridActivity.mUploadMessage != null) {
					hybridActivity.mUploadMessage.onReceiveValue(hybridActivity.phototUri);
					hybridActivity.mUploadMessage = null;
				} else if (hybridActivity.mUploadCallbackAboveL != null) {
					// The newer callback takes an array, here holding the single saved Uri.
					Uri[] uris = new Uri[1];
					uris[0] = hybridActivity.phototUri;
					hybridActivity.mUploadCallbackAboveL.onReceiveValue(uris);
					hybridActivity.mUploadCallbackAboveL = null;
				}

				// Clearing phototUri keeps a later failed save from sending this photo again.
				hybridActivity.phototUri = null;
			} else{
				hybridActivity.setNullInput();
				DialogHelper.showToast(hybridActivity, "获取图片失败");
			}
		}
	}

}
