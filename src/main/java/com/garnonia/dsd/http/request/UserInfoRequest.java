/*
 * Calls the v1 "user/getUserInfo" path with an empty parameter list and parses the reply as
 * UserInfoResponse.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.UserInfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class UserInfoRequest extends BaseRequestBean<UserInfoResponse> {


    public UserInfoRequest(Context context) {
        super(context);
    }

    @Override
    public int getRequestId() {
        // Fixed id 25, distinct from the other request ids here.
        return 25;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        // No user id is sent; the request carries only what NameValueParams returns for an empty
        // list.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }



    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "user/getUserInfo";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(UserInfoResponse.class);
    }
}
