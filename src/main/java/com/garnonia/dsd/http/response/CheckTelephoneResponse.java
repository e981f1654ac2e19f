/*
 * Holds the reply to a check of whether a phone number is already registered. It is valid only
 * when data is present, and data carries a single integer flag read through getExist.
 */
package com.garnonia.dsd.http.response;

import android.content.Context;

import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;

/**
 * 检查手机号码是否注册
 */
public class CheckTelephoneResponse extends BeanResponseBase{
  /**
   * 请求返回内容
   */
  private Data data;

  @Override
  public boolean checkResponseValidity() {
    return data != null;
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
  /**
   * 数据
   */
  public static class Data implements NoProguard {
    /**
     * 是否存在
     */
    int exist;

    /**
     * The flag is an int, not a boolean, and it reads 0 until set.
     */
    public int getExist() {
      return exist;
    }

    public void setExist(int exist) {
      this.exist = exist;
    }
    
  }
}
