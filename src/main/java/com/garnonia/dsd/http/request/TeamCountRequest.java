/*
 * Requests the number of team members from the team/member/counter path, sending no parameters of
 * its own, and execute names TeamCountResponse as the reply type. Unlike BankCardUpdateRequest and
 * ShowRuleRequest, it does not override getHttpMethod, so the inherited value decides the method.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.TeamCountResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 查询团队人数
 */
public class TeamCountRequest extends BaseRequestBean<BeanResponseBase> {
  public TeamCountRequest(Context context) {
    super(context);
  }

  @Override
  public int getRequestId() {
    return 22;
  }

  @Override
  public List<NameValuePair> getRequestParams() {
    List<NameValuePair> list = new ArrayList<>();
    return new NameValueParams(list).getParams();
  }

  @Override
  public String getUrl() {
    return UrlConfig.getV1BaseUrl() + "team/member/counter";
  }

  public void execute(){
    sendRequest(TeamCountResponse.class);
  }
}
