/*
 * Calls the v1 "order/top20" path with no parameters and parses the reply as MarqueeListResponse.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.MarqueeListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 获取跑马灯滚动的列表信息
 */
public class MarqueeListRequest extends BaseRequestBean<MarqueeListResponse> {

    public MarqueeListRequest(Context context) {
        super(context);
    }

    @Override
    public int getRequestId() {
        // Fixed id 18, distinct from the other request ids here.
        return 18;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        // No paging keys are sent, unlike OrderListRequest, so the fixed path is all this request
        // supplies besides an empty list.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();

    }

    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "order/top20";
    }

    @Override
    public int getHttpMethod() {
        // Same method code 1 as most request classes here.
        return 1;
    }

    public void execute() {
        sendRequest(MarqueeListResponse.class);
    }
}
