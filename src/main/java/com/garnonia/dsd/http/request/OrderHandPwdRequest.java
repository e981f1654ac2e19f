/*
 * Sends a type and a status to the v1 "order/orderHandPwd" path, with the reply parsed as
 * BeanResponseBase. The constructor takes type first and status second, and getRequestParams emits
 * them in that same order.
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

public class OrderHandPwdRequest extends BaseRequestBean<BeanResponseBase> {

    /**
     * Both fields are final, so an instance always sends the values it was built with.
     */
    private final String status;
    private final String type;
    public OrderHandPwdRequest(Context context, String type, String status) {
        super(context);
        this.type = type;
        this.status = status;
    }

    @Override
    public int getRequestId() {
        return 19;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("status", status));
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }

    /**
     * This class has no getHttpMethod override, so it uses BaseRequestBean's default method code,
     * as DictionaryListRequest does.
     */
    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "order/orderHandPwd";
    }

    public void execute() {
        sendRequest(BeanResponseBase.class);
    }
}
