/*
 * Sends the login name stored in UserPreferences as the "phone" parameter to the v1 path named by
 * UrlConfig.gLoginPath, with the reply parsed as LoginResponse, like LoginRequest. Unlike the
 * other requests that send values, it keeps no fields.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.LoginResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 以当前保存的登录手机号发起请求
 */
public class CurrentPhoneRequest extends BaseRequestBean<LoginResponse> {

    public CurrentPhoneRequest(Context context) {
        super(context);
    }

    @Override
    public int getRequestId() {
        // Returns 0, unlike the 1 that LoginRequest returns, even though both parse LoginResponse.
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The login name is read here, not in the constructor, so the value sent is whatever the
        // preferences hold when the parameters are built.
        params.add(new BasicNameValuePair("phone", UserPreferences.getInstance().getLoginName()));
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }



    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + UrlConfig.gLoginPath;
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(LoginResponse.class);
    }
}
