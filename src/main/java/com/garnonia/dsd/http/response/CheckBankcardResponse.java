/*
 * Holds the reply that lists the bank cards a user has saved. The data field wraps a list of
 * BankcardInfo entries. checkResponseValidity passes only when data is present, and toString
 * renders the whole object as JSON through Gson.
 */
package com.garnonia.dsd.http.response;

import android.content.Context;

import com.google.gson.Gson;
import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;
import com.garnonia.apollon.coreframework.beans.IBeanResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 查询用户是否设置银行卡
 */
public class CheckBankcardResponse extends BeanResponseBase implements IBeanResponse {
  /**
   * 请求返回内容
   */
  private Data data;

  /**
   * Valid only when data is non-null. A null or empty list inside data still passes, so callers
   * check the list themselves.
   */
  @Override
  public boolean checkResponseValidity() {
    return data!=null;
  }

  /**
   * Stores nothing, so the reply lives only in this object.
   */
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

  /**
   * 数据
   */
  public static class Data implements NoProguard{
    // 银行卡列表
    private List<BankcardInfo> list;

    /**
     * Returns null when the reply carried no list, since the field has no initializer.
     */
    public List<BankcardInfo> getList() {
      return list;
    }

    public void setList(List<BankcardInfo> list) {
      this.list = list;
    }
  }

  /**
   * Describes one saved card, keeping only the number prefix and the trailing digits rather than a
   * full card number. Every field starts at "" or 0, so each getter returns those until a setter
   * or parser fills it in. Implementing Serializable lets an entry be passed whole where Java
   * serialization is used.
   */
  public static class BankcardInfo implements NoProguard,Serializable{
    /**
     * 银行卡开户行
     */
    private String bankDeposit="";
    /**
     * 银行卡尾号
     */
    private String cardShortNo="";
    /**
     * 银行卡前缀
     */
    private String cardNoPrefix="";
    /**
     * 银行卡ID
     */
    private int userCardId=0;

    private String accountName = "";

    private String provinceAndCity = "";

    private String subbranch = "";

    public String getAccountName() {
      return accountName;
    }

    public String getBankDeposit() {
      return bankDeposit;
    }

    public String getCardNoPrefix() {
      return cardNoPrefix;
    }

    public String getCardShortNo() {
      return cardShortNo;
    }

    public String getProvinceAndCity() {
      return provinceAndCity;
    }

    public String getSubbranch() {
      return subbranch;
    }

    /**
     * Returns 0 when unset. BankCardUpdateRequest takes this id as a String, so it must be
     * converted before being sent back.
     */
    public int getUserCardId() {
      return userCardId;
    }

    public void setAccountName(String accountName) {
      this.accountName = accountName;
    }

    public void setBankDeposit(String bankDeposit) {
      this.bankDeposit = bankDeposit;
    }

    public void setCardNoPrefix(String cardNoPrefix) {
      this.cardNoPrefix = cardNoPrefix;
    }

    public void setCardShortNo(String cardShortNo) {
      this.cardShortNo = cardShortNo;
    }

    public void setProvinceAndCity(String provinceAndCity) {
      this.provinceAndCity = provinceAndCity;
    }

    public void setSubbranch(String subbranch) {
      this.subbranch = subbranch;
    }

    public void setUserCardId(int userCardId) {
      this.userCardId = userCardId;
    }
  }

}
