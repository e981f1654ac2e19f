/*
 * Parsed team-member list: data.list of TeamItem rows, with no validity override, so data and list
 * may be null.
 */
package com.garnonia.dsd.http.response;

import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;

import java.util.List;

/**
 * 团队成员列表查询结果
 */
public class TeamListResponse extends BeanResponseBase {
  private Data data;

  public Data getData() {
    return data;
  }

  public static class Data implements NoProguard {
    private List<TeamItem> list;

    public List<TeamItem> getList() {
      return list;
    }
  }

  public static class TeamItem implements NoProguard {
    /**
     * These string fields have no initializer and may be null.
     */
    private String loginName;
    private String userName;
    /**
     * 认证状态 "1"/"2"
     */
    private String acertFlag;
    /**
     * 注册时间（毫秒）
     */
    private long createdDate;
    /**
     * An int that defaults to 0, unlike the string counts in TeamCountResponse.
     */
    private int teamMemberSum;

    public String getLoginName() {
      return loginName;
    }

    public String getUserName() {
      return userName;
    }

    public String getAcertFlag() {
      return acertFlag;
    }

    public long getCreatedDate() {
      return createdDate;
    }

    public int getTeamMemberSum() {
      return teamMemberSum;
    }
  }
}
