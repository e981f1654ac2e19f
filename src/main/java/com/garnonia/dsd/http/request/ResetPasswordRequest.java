/*
 * Sends a phone number, a verification code and a new password to the v1 "nologin/user/chgPwd"
 * path, with the reply parsed as BeanResponseBase. The constructor takes phone, vCode and password
 * in the same order that getRequestParams emits them. SetPasswordRequest sends the same three
 * keys, but to UrlConfig.registerPath with id 6.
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
import org.apache.http.message.BasicNameValuePair;

public class ResetPasswordRequest extends BaseRequestBean<BeanResponseBase> {

    /**
     * Declared before phone but assigned and sent after it; field order has no effect on the
     * request.
     */
    private String vCode;

    private String phone;

    private String password;

    public ResetPasswordRequest(Context context,String phone,String vCode,String password) {
        super(context);
        this.phone = phone;
        this.vCode = vCode;
        this.password = password;
    }

    @Override
    public int getRequestId() {
        return 20;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("vCode", vCode));
        params.add(new BasicNameValuePair("password", password));
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }

    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "nologin/user/chgPwd";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(BeanResponseBase.class);
    }
}
