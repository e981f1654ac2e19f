/*
 * Calls the v1 "order/MyInfo" path with an empty parameter list, with the reply parsed as
 * HomeEnterResponse.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.HomeEnterResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Holds no state of its own; each call to getRequestParams builds a fresh empty list, so one
 * instance can be asked for parameters more than once.
 */
public class HomeEnterRequest extends BaseRequestBean<HomeEnterResponse> {

    public HomeEnterRequest(Context context) {
        super(context);
    }

    @Override
    public int getRequestId() {
        // Fixed id 10, distinct from the other request ids here.
        return 10;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }



    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "order/MyInfo";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(HomeEnterResponse.class);
    }
}
