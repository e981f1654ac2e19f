/*
 * Request bean for the order-entry page address. It sends no parameters, builds its URL from
 * UrlConfig each time getUrl is called, and has the reply parsed into SdkUrlResponse, whose
 * data.sysCfg holds the address. The result goes to the listener set with setListener, as
 * UpdateManager does for its own request.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.SdkUrlResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 查询订单录入页地址
 */
public class SdkUrlRequest extends BaseRequestBean<SdkUrlResponse> {
  public SdkUrlRequest(Context context) {
    super(context);
  }

  @Override
  public int getRequestId() {
    // Each request class in this package returns a different id here; 24 belongs to this one.
    return 24;
  }

  @Override
  public List<NameValuePair> getRequestParams() {
    List<NameValuePair> list = new ArrayList<>();
    // Sends no parameters, but the empty list still goes through NameValueParams like the other
    // requests.
    return new NameValueParams(list).getParams();
  }

  @Override
  public String getUrl() {
    return UrlConfig.getV1BaseUrl() + "order/getOrderHandPwd";
  }

  public void execute(){
    // The body is parsed as SdkUrlResponse, the class passed here.
    sendRequest(SdkUrlResponse.class);
  }
}
