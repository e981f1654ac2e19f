/*
 * Requests the entries for one dictionary code from the v1 "user/dictionaries/list" path, with the
 * reply parsed as DictionaryResponse. dicCode is final, set once in the constructor, and emitted
 * as the only pair by getRequestParams.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.DictionaryResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DictionaryListRequest extends BaseRequestBean<DictionaryResponse> {
	private final String dicCode;
	
	public DictionaryListRequest(Context context, String dicCode) {
		super(context);
		this.dicCode = dicCode;
	}

	@Override
	public int getRequestId() {
		return 15;
	}

	@Override
	public List<NameValuePair> getRequestParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dicCode", dicCode));
		NameValueParams requestParam = new NameValueParams(params);
		return requestParam.getParams();
	}

	/**
	 * This class has no getHttpMethod override, so the method code is whatever BaseRequestBean
	 * returns by default, unlike the classes that return 1.
	 */
	@Override
	public String getUrl() {
		return UrlConfig.getV1BaseUrl() + "user/dictionaries/list";
	}

	public void execute() {
		sendRequest(DictionaryResponse.class);

	}
}
