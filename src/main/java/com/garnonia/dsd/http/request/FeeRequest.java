/*
 * Calls the v1 "account/fee" path with an empty parameter list and has the reply parsed as
 * FeeResponse. The constructor takes only the context, and execute triggers sendRequest.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.FeeResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 获取费用
 */
public class FeeRequest extends BaseRequestBean<FeeResponse> {

    public FeeRequest(Context context) {
        super(context);
    }

    @Override
    public int getRequestId() {
        // Id 3; AccountListRequest, which also targets an "account/" path, uses 4.
        return 3;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }



    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "account/fee";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(FeeResponse.class);
    }
}
