/*
 * Parsed reply for the home marquee: data.list of UserInfo rows, with no validity override, so
 * data may be null.
 */
package com.garnonia.dsd.http.response;

import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;

import java.util.List;

/**
 * 首页跑马灯（最近放款）查询结果
 */
public class MarqueeListResponse extends BeanResponseBase {
  private Data data;

  public Data getData() {
    return data;
  }

  public static class Data implements NoProguard {
    private List<UserInfo> list;

    public List<UserInfo> getList() {
      return list;
    }
  }

  public static class UserInfo implements NoProguard {
    /**
     * 放款时间（毫秒）
     */
    private long oderTime;
    /**
     * The name fields start as empty strings rather than null, while the time defaults to 0.
     */
    private String userName = "";
    private String loanName = "";

    public long getOderTime() {
      return oderTime;
    }

    public String getUserName() {
      return userName;
    }

    public String getLoanName() {
      return loanName;
    }
  }
}
