/*
 * Holds the help manual reply, where data carries a list of groups and each group is a list of
 * MenualInfo entries with a title, a URL and a source. It is valid only when data is present, and
 * toString renders the whole nested structure as JSON through Gson.
 */
package com.garnonia.dsd.http.response;

import android.content.Context;

import com.google.gson.Gson;
import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;
import com.garnonia.dsd.common.CommonTag;

import java.util.List;

/**
 * 帮助手册查询结果
 */
public class HelpMenualResponse extends BeanResponseBase {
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

  @Override
  public String toString() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }
  
  /**
   * Represents one help entry. All three fields start as "", so an absent value reads as an empty
   * string, not null.
   */
  public static class MenualInfo implements NoProguard, CommonTag {
    /**
     * 标题
     */
    private String problem = "";
    /**
     * URL
     */
    private String url = "";
    /**
     * 来源
     */
    private String from = "";
    
    
    public String getFrom() {
      return from;
    }

    public String getProblem() {
      return problem;
    }

    public String getUrl() {
      return url;
    }

    public void setFrom(String from) {
      this.from = from;
    }
    
    public void setProblem(String problem) {
      this.problem = problem;
    }

    public void setUrl(String url) {
      this.url = url;
    }

  }

  /**
   * 数据
   */
  public static class Data implements NoProguard {
    /**
     * 帮助列表
     */
    private List<List<MenualInfo>> list;

    /**
     * The outer list holds groups and each inner list holds that group's entries. The result is
     * null when the reply had no list.
     */
    public List<List<MenualInfo>> getList() {
      return list;
    }

    public void setList(List<List<MenualInfo>> list) {
      this.list = list;
    }

  }

}
