/*
 * Fetches from the v1 "qa/list" path with no parameters and parses the reply as
 * HelpMenualResponse. Nothing is stored besides the context, and execute passes the response class
 * to sendRequest.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.HelpMenualResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 获取帮助目录
 */
public class HelpMenuRequest extends BaseRequestBean<HelpMenualResponse> {

    public HelpMenuRequest(Context context) {
        super(context);
    }

    @Override
    public int getRequestId() {
        return 28;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        // No keys are added, so this request differs from the other parameterless ones only by
        // path, id and response class.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();

    }

    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "qa/list";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(HelpMenualResponse.class);
    }
}
