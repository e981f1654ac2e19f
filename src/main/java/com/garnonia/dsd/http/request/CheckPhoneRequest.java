/*
 * Sends a single phone number to the v1 "user/reg/phoneNoChecker" path and has the reply parsed as
 * CheckTelephoneResponse. The number is stored at construction and emitted as the only "phone"
 * pair by getRequestParams. execute hands the response class to sendRequest.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.CheckTelephoneResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 校验手机唯一性
 */
public class CheckPhoneRequest extends BaseRequestBean<CheckTelephoneResponse> {

    private String phone;


    public CheckPhoneRequest(Context context, String phone) {
        super(context);
        this.phone = phone;
    }

    @Override
    public int getRequestId() {
        return 17;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // No trimming or formatting is applied here, so a number passed with a space in it goes
        // out with that space.
        params.add(new BasicNameValuePair("phone", phone));
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();

    }

    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "user/reg/phoneNoChecker";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(CheckTelephoneResponse.class);
    }
}
