/*
 * Parsed income-detail reply: data.count plus data.list of FeeInfo rows. Unlike OrderListResponse,
 * it does not override checkResponseValidity, so callers must treat data, and the list inside it,
 * as possibly null.
 */
package com.garnonia.dsd.http.response;

import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;

import java.util.List;

/**
 * 账户收入明细查询结果
 */
public class FeeListResponse extends BeanResponseBase {
  private Data data;

  public Data getData() {
    return data;
  }

  public static class Data implements NoProguard {
    /**
     * count is read from the reply on its own and is not derived from list.size().
     */
    private int count;
    private List<FeeInfo> list;

    public int getCount() {
      return count;
    }

    public List<FeeInfo> getList() {
      return list;
    }
  }

  public static class FeeInfo implements NoProguard {
    /**
     * 放款时间（毫秒）
     */
    private long loanDate;
    private double loanAmount;
    /**
     * Held as received; PwdValidator.formatPhone can hide the middle digits for display.
     */
    private String phone;
    private String applyUserName;
    /**
     * "0" 本人，"2" 团队
     */
    private String teamType;
    private double fee;

    public long getLoanDate() {
      return loanDate;
    }

    public double getLoanAmount() {
      return loanAmount;
    }

    public String getPhone() {
      return phone;
    }

    public String getApplyUserName() {
      return applyUserName;
    }

    public String getTeamType() {
      return teamType;
    }

    public double getFee() {
      return fee;
    }
  }
}
