/*
 * Sends one password to the v1 "user/password/check" path and parses the reply as CommonResponse,
 * rather than the BeanResponseBase used by the change and reset requests. The constructor stores
 * the value. getRequestParams emits it as the single "password" pair, and execute starts the call.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.CommonResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Checks a password. The reply is parsed as CommonResponse.
 */
public class CheckOldPasswordRequest extends BaseRequestBean<CommonResponse> {

    private String password;

    public CheckOldPasswordRequest(Context context,String password) {
        super(context);
        this.password = password;
    }

    @Override
    public int getRequestId() {
        return 26;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A null password still produces the pair; nothing here checks the value first.
        params.add(new BasicNameValuePair("password",password));
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }

    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "user/password/check";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(CommonResponse.class);
    }
}
