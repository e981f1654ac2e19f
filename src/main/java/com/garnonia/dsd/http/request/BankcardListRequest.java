/*
 * Calls the v1 "user/bankCard/list" path with an empty parameter list and has the reply parsed as
 * CheckBankcardResponse.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.CheckBankcardResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class BankcardListRequest extends BaseRequestBean<CheckBankcardResponse> {
	
	public BankcardListRequest(Context context) {
		super(context);

	}

	@Override
	public int getRequestId() {
		return 7;
	}

	@Override
	public List<NameValuePair> getRequestParams() {
		// The list starts empty and nothing is added, so the request carries only what
		// NameValueParams itself returns from getParams.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValueParams requestParam = new NameValueParams(params);
		return requestParam.getParams();

	}

	@Override
	public String getUrl() {
		return UrlConfig.getV1BaseUrl() + "user/bankCard/list";
	}

	@Override
	public int getHttpMethod() {
		return 1;
	}

	public void execute() {
		sendRequest(CheckBankcardResponse.class);

	}
}
