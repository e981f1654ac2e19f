/*
 * Holds the reply to a query for the user's deposit and current-month account. It is valid only
 * when data is present. Data carries two amounts as doubles and the user level as text, and
 * toString renders everything as JSON through Gson.
 */
package com.garnonia.dsd.http.response;

import android.content.Context;

import com.google.gson.Gson;
import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;
import com.garnonia.apollon.coreframework.beans.IBeanResponse;

/**
 * 费用保证金查询结果
 */
public class FeeResponse extends BeanResponseBase implements IBeanResponse {
  private Data data;

  @Override
  public boolean checkResponseValidity() {
    return data!=null;
  }

  @Override
  public void storeResponse(Context context) {

  }

  public Data getData() {
    return data;
  }

  public void setData(Data data) {
    this.data = data;
  }

  @Override
  public String toString() {
    Gson gson=new Gson();
    return gson.toJson(this);
  }

  public static class Data implements NoProguard{
    /**
     *保证金
     */
    private double accountAmount=0;
    /**
     * 当月账户
     */
    private double currentMonthAmount=0;

    /**
     * Unlike the two amounts, which start at 0, this field has no initializer and stays null until
     * set.
     */
    private String userLevel;

    /**
     * The amounts are doubles, so sums and comparisons on them are subject to binary rounding.
     */
    public double getAccountAmount() {
      return accountAmount;
    }

    public double getCurrentMonthAmount() {
      return currentMonthAmount;
    }

    public String getUserLevel() {
      return userLevel;
    }

    public void setAccountAmount(double accountAmount) {
      this.accountAmount = accountAmount;
    }

    public void setCurrentMonthAmount(double currentMonthAmount) {
      this.currentMonthAmount = currentMonthAmount;
    }

    public void setUserLevel(String userLevel) {
      this.userLevel = userLevel;
    }
  }
}
