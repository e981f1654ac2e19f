/*
 * Holds the reply that carries a QR code and a registration URL as two strings.
 * checkResponseValidity always returns true, so the reply counts as valid even without data and
 * getData can return null. toString renders the reply as JSON through Gson.
 */
package com.garnonia.dsd.http.response;

import android.content.Context;

import com.google.gson.Gson;
import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;
import com.garnonia.apollon.coreframework.beans.IBeanResponse;

/**
 * 获取二维码
 */
public class QrCodeResponse extends BeanResponseBase implements IBeanResponse {
  /**
   * 请求返回内容
   */
  private Data data;

  @Override
  public boolean checkResponseValidity() {
    return true;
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

  public static class Data implements NoProguard {
    /**
     * Both fields start as "", so an absent value reads as empty text, not null.
     */
    private String qrCode = "";
    private String regUrl = "";

    public String getQrCode() {
      return qrCode;
    }

    public String getRegUrl() {
      return regUrl;
    }

    public void setQrCode(String qrCode) {
      this.qrCode = qrCode;
    }

    public void setRegUrl(String regUrl) {
      this.regUrl = regUrl;
    }
  }
}
