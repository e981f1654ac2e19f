/*
 * Parsed dictionary reply: checkResponseValidity returns false when data is missing, though
 * data.list itself may still be null. Each DictionaryItem is a CommonTag, so dictionary rows can
 * share the adapter used by other CommonTag lists.
 */
package com.garnonia.dsd.http.response;

import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;
import com.garnonia.dsd.common.CommonTag;

import java.util.List;

/**
 * 数据字典查询结果（如行业列表）
 */
public class DictionaryResponse extends BeanResponseBase {
  private Data data;

  @Override
  public boolean checkResponseValidity() {
    return data != null;
  }

  public Data getData() {
    return data;
  }

  public static class Data implements NoProguard {
    private List<DictionaryItem> list;

    public List<DictionaryItem> getList() {
      return list;
    }
  }

  public static class DictionaryItem implements NoProguard, CommonTag {
    /**
     * Key and value start as empty strings rather than null.
     */
    private String dicKey = "";
    private String dicValue = "";

    public String getDicKey() {
      return dicKey;
    }

    public String getDicValue() {
      return dicValue;
    }
  }
}
