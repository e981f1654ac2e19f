/*
 * Requests one page of orders from the v1 "order/list" path, optionally filtered by status, and
 * parses the reply as OrderListResponse. The constructor stores the status and the page size and
 * index. getRequestParams builds the pairs, skipping the status when it is null, and execute
 * starts the call.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.OrderListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderListRequest extends BaseRequestBean<OrderListResponse> {

    private String orderStatus;  //需要查询的订单状态，为 null 时不传此参数

    private String pageSize;

    private String pageIndex;

    public OrderListRequest(Context context, String orderStatus,String pageSize,String pageIndex) {
        super(context);
        this.orderStatus = orderStatus;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    public int getRequestId() {
        return 12;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only null drops the key. A status of "" with size "10" and index "1" yields three pairs
        // with orderStatus empty, while null yields only pSize=10 and pIndex=1.
        if(orderStatus!=null) {
            params.add(new BasicNameValuePair("orderStatus", orderStatus));
        }
        params.add(new BasicNameValuePair("pSize", pageSize));
        params.add(new BasicNameValuePair("pIndex", pageIndex));
        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();

    }



    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "order/list";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(OrderListResponse.class);
    }
}
