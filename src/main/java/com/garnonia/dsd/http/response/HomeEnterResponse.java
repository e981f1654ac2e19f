/*
 * Holds a reply of counters and amounts: two loan totals as doubles, several order counts, and a
 * picture path. It is valid only when data is present. Unlike most replies here, it has no
 * toString override, so it prints with the default Object form.
 */
package com.garnonia.dsd.http.response;

import android.content.Context;

import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;
import com.garnonia.apollon.coreframework.beans.IBeanResponse;

/**
 * 首页统计数据
 */
public class HomeEnterResponse extends BeanResponseBase implements IBeanResponse{
  private Data data;

  /**
   * Valid only when data is non-null, so a reply whose counts are all zero still passes.
   */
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

  public static class Data implements NoProguard{
    /**
     * Both loan amounts are doubles that start at 0, so an absent amount reads as 0.0.
     */
    private double loanAmountPlatAll=0;
    private double loanAmountPlatToday=0;

    /**
     * These counts are ints that start at 0, so an absent count cannot be told apart from a real
     * zero.
     */
    private int orderNumPerFail=0;
    private int orderNumPlat=0;
    private int orderNumPlatSuc=0;
    private int orderNumPlatSucToday=0;
    private int orderNumPlatToday=0;

    /**
     * Starts as "", so a missing path reads as empty text rather than null.
     */
    private String userPicturePath="";
    /**
     * orderNumPer and orderNumPerSuc are strings, while orderNumPerFail is an int. Arithmetic
     * across them needs these two parsed first, and the unset value "" needs handling.
     */
    private String orderNumPer="";
    private String orderNumPerSuc="";

    public double getLoanAmountPlatAll() {
      return loanAmountPlatAll;
    }

    public double getLoanAmountPlatToday() {
      return loanAmountPlatToday;
    }

    public String getOrderNumPer() {
      return orderNumPer;
    }

    public int getOrderNumPerFail() {
      return orderNumPerFail;
    }

    public String getOrderNumPerSuc() {
      return orderNumPerSuc;
    }

    public int getOrderNumPlat() {
      return orderNumPlat;
    }

    public int getOrderNumPlatSuc() {
      return orderNumPlatSuc;
    }

    public int getOrderNumPlatSucToday() {
      return orderNumPlatSucToday;
    }

    public int getOrderNumPlatToday() {
      return orderNumPlatToday;
    }

    public String getUserPicturePath() {
      return userPicturePath;
    }


    public void setLoanAmountPlatAll(double loanAmountPlatAll) {
      this.loanAmountPlatAll = loanAmountPlatAll;
    }

    public void setLoanAmountPlatToday(double loanAmountPlatToday) {
      this.loanAmountPlatToday = loanAmountPlatToday;
    }

    public void setOrderNumPer(String orderNumPer) {
      this.orderNumPer = orderNumPer;
    }

    public void setOrderNumPerFail(int orderNumPerFail) {
      this.orderNumPerFail = orderNumPerFail;
    }

    public void setOrderNumPerSuc(String orderNumPerSuc) {
      this.orderNumPerSuc = orderNumPerSuc;
    }

    public void setOrderNumPlat(int orderNumPlat) {
      this.orderNumPlat = orderNumPlat;
    }

    public void setOrderNumPlatSuc(int orderNumPlatSuc) {
      this.orderNumPlatSuc = orderNumPlatSuc;
    }

    public void setOrderNumPlatSucToday(int orderNumPlatSucToday) {
      this.orderNumPlatSucToday = orderNumPlatSucToday;
    }

    public void setOrderNumPlatToday(int orderNumPlatToday) {
      this.orderNumPlatToday = orderNumPlatToday;
    }

    public void setUserPicturePath(String userPicturePath) {
      this.userPicturePath = userPicturePath;
    }
  }

}
