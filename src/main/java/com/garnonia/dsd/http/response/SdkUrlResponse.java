/*
 * Parsed reply holding data.sysCfg.inputOrderPageUrl; there is no validity override, so data and
 * sysCfg may each be null and must be checked before the address is read.
 */
package com.garnonia.dsd.http.response;

import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;

/**
 * 订单录入页地址查询结果
 */
public class SdkUrlResponse extends BeanResponseBase {
  private Data data;

  public Data getData() {
    return data;
  }

  public static class Data implements NoProguard {
    private SysCfg sysCfg;

    public SysCfg getSysCfg() {
      return sysCfg;
    }
  }

  public static class SysCfg implements NoProguard {
    /**
     * 订单录入页面地址
     */
    private String inputOrderPageUrl;

    public String getInputOrderPageUrl() {
      return inputOrderPageUrl;
    }
  }
}
