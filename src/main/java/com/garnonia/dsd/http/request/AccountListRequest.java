/*
 * Builds a paged request to the v1 "account/list" path and has the reply parsed as
 * FeeListResponse. The caller supplies page size and index as strings at construction.
 * getRequestParams turns them into the pSize and pIndex pairs, getUrl and getHttpMethod fix the
 * target, and execute hands the response class to the inherited sendRequest.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.FeeListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取帐户列表
 */
public class AccountListRequest extends BaseRequestBean<FeeListResponse> {

    //分页大小
    private String pageSize;
    //分页序号
    private String pageIndex;

    public AccountListRequest(Context context, String pageSize,String pageIndex ) {
        super(context);
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    public int getRequestId() {
        // Fixed id 4, distinct from the ids the other request classes here return.
        return 4;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Values are sent exactly as passed, so "20" and "1" go out as pSize=20 and pIndex=1, in
        // that order.
        params.add(new BasicNameValuePair("pSize", pageSize));
        params.add(new BasicNameValuePair("pIndex", pageIndex));
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();

    }

    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "account/list";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(FeeListResponse.class);
    }
}
