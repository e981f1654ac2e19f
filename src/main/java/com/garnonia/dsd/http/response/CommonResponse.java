/*
 * Provides a general reply shape whose data carries the six optional text fields shown in the
 * sample above. checkResponseValidity always returns true, so a reply with no data still counts as
 * valid and getData can return null; callers must check for that before reading fields. toString
 * writes the object as JSON through Gson.
 */
package com.garnonia.dsd.http.response;

import android.content.Context;

import com.google.gson.Gson;
import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;
import com.garnonia.apollon.coreframework.beans.IBeanResponse;

/**
 * 约定json样例
 * "data":{ <pre>
 *  	"securityCode":"",
 *  	"exist":"", //是否存在
 *  	"status":"", //状态
 *  	"errorTime":"",
 *  	"respCode":"", //响应码
 *  	"url":""//服务地址
 *  }
 *  </pre>
 */
public class CommonResponse extends BeanResponseBase implements IBeanResponse {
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
    Gson gson = new Gson();
    return gson.toJson(this);
  }

  public static class Data implements NoProguard {
    /**
     * Each field starts as "", so a value the reply leaves out reads as an empty string rather
     * than null.
     */
    private String securityCode = "";
    private String exist = "";
    private String status = "";
    private String errorTime = "";
    private String respCode = "";
    private String url = "";

    public String getErrorTime() {
      return errorTime;
    }

    public String getExist() {
      return exist;
    }

    public String getRespCode() {
      return respCode;
    }

    public String getSecurityCode() {
      return securityCode;
    }

    public String getStatus() {
      return status;
    }

    /**
     * url has a getter but no setter, so only something that writes the field directly can change
     * it from "".
     */
    public String getUrl() {
      return url;
    }

    public void setErrorTime(String errorTime) {
      this.errorTime = errorTime;
    }

    public void setExist(String exist) {
      this.exist = exist;
    }

    public void setRespCode(String respCode) {
      this.respCode = respCode;
    }

    public void setSecurityCode(String securityCode) {
      this.securityCode = securityCode;
    }

    public void setStatus(String status) {
      this.status = status;
    }
  }
}
