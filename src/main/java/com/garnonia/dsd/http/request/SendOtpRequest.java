/*
 * Sends a phone number and a type string to the v1 "user/reg/OTPCoder" path, with the reply parsed
 * as BeanResponseBase. The constructor stores both values, getRequestParams emits phone then type,
 * and execute starts the call.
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

public class SendOtpRequest extends BaseRequestBean<BeanResponseBase> {
    /**
     * Final, while type is not; neither has a setter here, so both stay as constructed.
     */
    private final String phone;

    private String type;

    public SendOtpRequest(Context context, String phone,String type) {
        super(context);
        this.phone = phone;
        this.type = type;
    }

    @Override
    public int getRequestId() {
        return 11;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        // type goes out unchanged; this class does not limit it to any set of values.
        params.add(new BasicNameValuePair("type", type));
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }

    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "user/reg/OTPCoder";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(BeanResponseBase.class);
    }
}
