/*
 * Parsed reply with the rule page address in data.protocolUrl; data is not validated and may be
 * null.
 */
package com.garnonia.dsd.http.response;

import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;

/**
 * 规则说明查询结果
 */
public class ShowRuleResponse extends BeanResponseBase {
  private Data data;

  public Data getData() {
    return data;
  }

  public static class Data implements NoProguard {
    /**
     * 规则说明页面地址
     */
    private String protocolUrl;

    public String getProtocolUrl() {
      return protocolUrl;
    }
  }
}
