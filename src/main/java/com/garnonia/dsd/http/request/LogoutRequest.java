/*
 * Calls the v1 "user/logout" path with no parameters and parses the reply as the plain
 * BeanResponseBase. The constructor takes only the context, and execute is the method that starts
 * the call.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class LogoutRequest extends BaseRequestBean<BeanResponseBase> {

    public LogoutRequest(Context context) {
        super(context);
    }

    @Override
    public int getRequestId() {
        // Fixed id 27, distinct from the other request ids here.
        return 27;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        // Empty list; nothing about the current user is added here.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }



    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "user/logout";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(BeanResponseBase.class);
    }
}
