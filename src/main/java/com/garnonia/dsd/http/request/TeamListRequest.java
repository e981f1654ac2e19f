/*
 * Requests the list of team members from team/member/list with an empty parameter list, and
 * execute names TeamListResponse as the reply type. Like TeamCountRequest, it shares the
 * team/member path prefix and leaves getHttpMethod to the base class.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.TeamListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 查询团队列表
 */
public class TeamListRequest extends BaseRequestBean<TeamListResponse> {
  public TeamListRequest(Context context) {
    super(context);
  }

  @Override
  public int getRequestId() {
    return 23;
  }

  @Override
  public List<NameValuePair> getRequestParams() {
    List<NameValuePair> list = new ArrayList<>();
    return new NameValueParams(list).getParams();
  }

  @Override
  public String getUrl() {
    return UrlConfig.getV1BaseUrl() + "team/member/list";
  }

  public void execute(){
    sendRequest(TeamListResponse.class);
  }
}
