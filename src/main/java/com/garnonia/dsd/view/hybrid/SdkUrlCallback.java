/*
 * Receives the answer to the SDK URL request and passes the input-order page URL to the activity's
 * mHandler as a URL_SDK message, for the handler to load.
 */
package com.garnonia.dsd.view.hybrid;

import android.os.Message;

import com.garnonia.apollon.coreframework.beans.BeanResponseCallback;
import com.garnonia.dsd.http.response.SdkUrlResponse;

class SdkUrlCallback implements BeanResponseCallback {


     SdkUrlCallback(HybridActivity hybridActivity){
    	 this.hybridActivity = hybridActivity;
     }
  final HybridActivity hybridActivity ;
	@Override
	public void onBeanExecFailure(int beanId, int statusCode, Object exception, String message) {
	}

	@Override
	public void onBeanExecSuccess(int beanId, Object result, String message) {
		SdkUrlResponse response = (SdkUrlResponse)result;
		SdkUrlResponse.SysCfg cfg = response.getData().getSysCfg();
		// A missing sysCfg likewise posts no message.
		if(null != cfg) {
			String url = cfg.getInputOrderPageUrl();
			Message msg = hybridActivity.mHandler.obtainMessage(HybridActivity.URL_SDK);
			msg.obj = url;
			hybridActivity.mHandler.sendMessage(msg);
		}
	}

}
