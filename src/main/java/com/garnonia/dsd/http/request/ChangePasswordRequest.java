/*
 * Sends a security code and a new password to the v1 "user/password/change" path, with the reply
 * parsed as BeanResponseBase. The constructor stores both values. getRequestParams emits them as
 * securityCode then password, and execute triggers sendRequest.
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

public class ChangePasswordRequest extends BaseRequestBean<BeanResponseBase> {

    /**
     * Sent unchanged under the "securityCode" key; no format or length is enforced here.
     */
    private String securityCode;

    private String password;

    public ChangePasswordRequest(Context context, String securityCode,String password) {
        super(context);
        this.securityCode = securityCode;
        this.password = password;
    }

    @Override
    public int getRequestId() {
        // Id 30, distinct from every other request class here.
        return 30;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("securityCode",securityCode));
        params.add(new BasicNameValuePair("password",password));

        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }

    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "user/password/change";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(BeanResponseBase.class);
    }
}
