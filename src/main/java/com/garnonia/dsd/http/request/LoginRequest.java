/*
 * Sends phone and password to the v1 path held in UrlConfig.loginPath and parses the reply as
 * LoginResponse. Both values are stored by the constructor and emitted in phone-then-password
 * order by getRequestParams. execute hands LoginResponse to sendRequest.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.LoginResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginRequest extends BaseRequestBean<LoginResponse> {

    private String phone;   //登录手机号

    private String password;   //登录密码

    public LoginRequest(Context context, String phone,String password) {
        super(context);
        this.phone = phone;
        this.password = password;
    }

    @Override
    public int getRequestId() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone",phone));
        params.add(new BasicNameValuePair("password",password));

        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }



    @Override
    public String getUrl() {
        // Uses loginPath, while CurrentPhoneRequest, which sends only the stored phone, uses
        // gLoginPath; both are prefixed with the same v1 base URL.
        return UrlConfig.getV1BaseUrl() + UrlConfig.loginPath;
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(LoginResponse.class);
    }
}
