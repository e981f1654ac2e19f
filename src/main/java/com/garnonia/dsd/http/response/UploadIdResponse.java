/*
 * Parsed upload reply; the stored path comes in data.userCradPath, and data is not validated and
 * may be null.
 */
package com.garnonia.dsd.http.response;

import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;

/**
 * 证件照上传结果
 */
public class UploadIdResponse extends BeanResponseBase {
  private Data data;

  public Data getData() {
    return data;
  }

  public static class Data implements NoProguard {
    /**
     * 证件照在服务器上的路径
     */
    private String userCradPath;

    public String getUserCradPath() {
      return userCradPath;
    }
  }
}
