/*
 * Parsed order-list reply. checkResponseValidity returns false when data is missing, though
 * data.list may still be null even when it passes. count is read on its own and is not derived
 * from the list.
 */
package com.garnonia.dsd.http.response;

import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;

import java.util.List;

/**
 * 订单列表查询结果
 */
public class OrderListResponse extends BeanResponseBase {
  private Data data;

  @Override
  public boolean checkResponseValidity() {
    return data != null;
  }

  public Data getData() {
    return data;
  }

  public static class Data implements NoProguard {
    /**
     * 订单总数
     */
    private int count;
    private List<OrderInfo> list;

    public int getCount() {
      return count;
    }

    public List<OrderInfo> getList() {
      return list;
    }
  }

  public static class OrderInfo implements NoProguard {
    /**
     * rmgsOrderId, borrower and applyUserName have no initializer and may be null, unlike
     * orderStatus and loanApplyAmount, which start empty.
     */
    private String rmgsOrderId;
    /**
     * 借款人
     */
    private String borrower;
    /**
     * 订单状态（myorder_status_list 中的文字）
     */
    private String orderStatus = "";
    /**
     * The amount is kept as a string, while fee is a double.
     */
    private String loanApplyAmount = "";
    private double fee;
    private String applyUserName;
    /**
     * 申请时间（毫秒）
     */
    private long applyDate;

    public String getRmgsOrderId() {
      return rmgsOrderId;
    }

    public String getBorrower() {
      return borrower;
    }

    public String getOrderStatus() {
      return orderStatus;
    }

    public String getLoanApplyAmount() {
      return loanApplyAmount;
    }

    public double getFee() {
      return fee;
    }

    public String getApplyUserName() {
      return applyUserName;
    }

    public long getApplyDate() {
      return applyDate;
    }
  }
}
