/*
 * Sends one changed value and its type to the v1 "user/industryLiving/change" path, with the reply
 * parsed as BeanResponseBase. Both strings are stored by the constructor and read back when
 * getRequestParams builds the updValue and type pairs. execute starts the call through
 * sendRequest.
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

public class ChangeIndustryLivingRequest extends BaseRequestBean<BeanResponseBase> {

    private String updValue;  //居住地址或者行业分类

    /**
     * Sent as given under the "type" key alongside updValue; this class accepts any string, null
     * included.
     */
    private String type;

    public ChangeIndustryLivingRequest(Context context, String updValue,String type) {
        super(context);
        this.updValue = updValue;
        this.type = type;
    }

    @Override
    public int getRequestId() {
        // Fixed id 29, distinct from the other request ids here.
        return 29;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("updValue",updValue));
        params.add(new BasicNameValuePair("type",type));

        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }

    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "user/industryLiving/change";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(BeanResponseBase.class);
    }
}
