/*
 * Holds the login reply, where data carries a nested User profile, a login token and a count of
 * login errors. It is valid only when data is present, though data.user may still be null.
 * toString renders the whole reply, token included, as JSON through Gson.
 */
package com.garnonia.dsd.http.response;

import android.content.Context;

import com.google.gson.Gson;
import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;

/**
 * 约定json样例
 * "data":{ <pre>
 *  	"errorTime":"", 
 * 	}
 *  </pre>
 */
public class LoginResponse extends BeanResponseBase{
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

  public static class Data implements NoProguard {
    /**
     * Has no initializer, so it is null until set, while errorTime and loginToken start at 0 and
     * "".
     */
    private User user;
    /**
     * 登录错误次数
     */
    private int errorTime=0;
    /**
     * Starts as "", so getLoginToken returns null only if a setter was given null.
     */
    private String loginToken="";
    public int getErrorTime() {
      return errorTime;
    }
    public String getLoginToken() {
      return loginToken;
    }
    public User getUser() {
      return user;
    }
    public void setErrorTime(int errorTime) {
      this.errorTime = errorTime;
    }
    public void setLoginToken(String loginToken) {
      this.loginToken = loginToken;
    }
    public void setUser(User user) {
      this.user = user;
    }


  }

  /**
   * Holds the profile of the logged-in user. Most string fields start as "", but userLevel and
   * certNoCrypt have no initializer and read null until set. The two booleans start false.
   */
  public static class User implements NoProguard{
    private String userId="";
    private String loginName="";
    private String userName="";
    private String userLevel;
    private String industryCode="";
    private String industryVal="";
    private String livingProAndCity="";
    private String imageId="";
    private String acertFlag="";
    private String acertComment="";
    private String certNoCrypt;
    /**
     * 是否需要上传证件照
     */
    private boolean isUploadCert;
    private boolean orderNotifySw;

    public String getAcertComment() {
      return acertComment;
    }

    public String getAcertFlag() {
      return acertFlag;
    }

    public String getCertNoCrypt() {
      return certNoCrypt;
    }

    public String getImageId() {
      return imageId;
    }

    public String getIndustryCode() {
      return industryCode;
    }

    public String getIndustryVal() {
      return industryVal;
    }

    /**
     * The field name already begins with is, so the accessor pair is getIsUploadCert and
     * setIsUploadCert, and Gson output uses the key isUploadCert.
     */
    public boolean getIsUploadCert() {
      return isUploadCert;
    }

    public String getLivingProAndCity() {
      return livingProAndCity;
    }

    public String getLoginName() {
      return loginName;
    }

    /**
     * getOrderNotifySw and isOrderNotifySw both return the same field, so the two always agree.
     */
    public boolean getOrderNotifySw() {
      return orderNotifySw;
    }

    public String getUserId() {
      return userId;
    }

    public String getUserLevel() {
      return userLevel;
    }

    public String getUserName() {
      return userName;
    }

    public boolean isOrderNotifySw() {
      return orderNotifySw;
    }

    public void setAcertComment(String acertComment) {
      this.acertComment = acertComment;
    }

    public void setAcertFlag(String acertFlag) {
      this.acertFlag = acertFlag;
    }

    public void setCertNoCrypt(String certNoCrypt) {
      this.certNoCrypt = certNoCrypt;
    }

    public void setImageId(String imageId) {
      this.imageId = imageId;
    }

    public void setIndustryCode(String industryCode) {
      this.industryCode = industryCode;
    }

    public void setIndustryVal(String industryVal) {
      this.industryVal = industryVal;
    }

    public void setIsUploadCert(boolean isUploadCert) {
      this.isUploadCert = isUploadCert;
    }

    public void setLivingProAndCity(String livingProAndCity) {
      this.livingProAndCity = livingProAndCity;
    }

    public void setLoginName(String loginName) {
      this.loginName = loginName;
    }

    public void setOrderNotifySw(boolean orderNotifySw) {
      this.orderNotifySw = orderNotifySw;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }

    public void setUserLevel(String userLevel) {
      this.userLevel = userLevel;
    }

    public void setUserName(String userName) {
      this.userName = userName;
    }
  }
}
