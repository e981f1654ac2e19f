/*
 * Parsed team-count reply; both counts are strings that start empty rather than null, and data
 * itself is not validated and may be null.
 */
package com.garnonia.dsd.http.response;

import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;

/**
 * 团队人数查询结果
 */
public class TeamCountResponse extends BeanResponseBase {
  private Data data;

  public Data getData() {
    return data;
  }

  public static class Data implements NoProguard {
    /**
     * 团队总人数（文字，直接显示）
     */
    private String memberSum = "";
    /**
     * 本月新增人数
     */
    private String currentMonthSum = "";

    public String getMemberSum() {
      return memberSum;
    }

    public String getCurrentMonthSum() {
      return currentMonthSum;
    }
  }
}
