/*
 * Calls the v1 "user/qrCode" path with an empty parameter list and parses the reply as
 * QrCodeResponse.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.QrCodeResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 获取用户的二维码信息
 */
public class QrCodeRequest extends BaseRequestBean<QrCodeResponse> {

    public QrCodeRequest(Context context) {
        super(context);
    }

    @Override
    public int getRequestId() {
        // Fixed id 21; the request ids in this set of classes are all distinct.
        return 21;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        // No fields are sent, so nothing in this request's parameters picks which code is
        // returned.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }

    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl()+"user/qrCode";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(QrCodeResponse.class);
    }
}
