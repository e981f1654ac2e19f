/*
 * Asks the server for the fee rule text. It sends an empty parameter list by HTTP method code 1 to
 * the regulationURL/fee path, and execute names ShowRuleResponse as the type the reply is read
 * into.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.ShowRuleResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 显示规则说明请求
 */
public class ShowRuleRequest extends BaseRequestBean<ShowRuleResponse> {
  public ShowRuleRequest(Context context) {
    super(context);
  }

  @Override
  public int getRequestId() {
    return 31;
  }

  @Override
  public List<NameValuePair> getRequestParams() {
    // No parameters are added, but the empty list still goes through NameValueParams, so whatever
    // that class builds from an empty list is what gets sent.
    List<NameValuePair> list = new ArrayList<>();
    return new NameValueParams(list).getParams();
  }

  @Override
  public int getHttpMethod() {
    return 1;
  }

  @Override
  public String getUrl() {
    return UrlConfig.getV1BaseUrl() + "regulationURL/fee";
  }

  public void execute(){
    sendRequest(ShowRuleResponse.class);
  }
}
