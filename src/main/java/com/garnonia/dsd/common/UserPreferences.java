/*
 * Keeps the signed-in user's session and profile settings in the app's default SharedPreferences
 * behind one shared instance. init(Context) must run before any getter or setter, because it sets
 * the preferences field they all use. Each setter writes one key and commits at once. Only the
 * login token is stored AES-encrypted as hex, using the key from UrlConfig.getKeyForEnv(), and
 * getLoginToken() decrypts it again. clear() resets most fields and evicts a cached user-image URL
 * from CacheManager, and isTokenValid() compares the stored token time with the clock.
 */
package com.garnonia.dsd.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.garnonia.apollon.coreframework.cache.CacheManager;
import com.garnonia.apollon.coreframework.utils.codec.HexCodec;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.utils.AesCipher;

/**
 * 
 * 这个文件是对 用户自定义设置的 (SharedPreferences) 接口封装
 * 
 */
public class UserPreferences {
    /**
     * Created lazily by the synchronized getInstance(), and init() still has to be called on it.
     */
    private static UserPreferences instance;

    /**
     * These strings are the keys already written to disk, including the spelling acertComent. If
     * one changes, its getter falls back to the default for data saved under the old key.
     */
    private static final String TOKEN_TIME = "token_time";
    private static final String LOGIN_TOKEN = "login_token"; // 登录令牌
    private static final String IS_LOGIN = "is_login";
    private static final String USER_ID = "user_id";
    private static final String LOGIN_NAME = "loginName"; // 会员名称
    private static final String ACERT_FLAG = "acertFlag";
    private static final String USER_LEVEL = "userLevel";
    private static final String ACERT_COMMENT = "acertComent";
    private static final String USER_NAME = "user_name";
    private static final String ORDER_NOTIFY_SW = "order_notify_sw";
    private static final String UP_LOAD_IMAGE = "up_load_image";
    private static final String GESTURE_JUMP = "gesture_jump";
    private static final String SDK_URL = "sdk_url";
    private static final String IS_UP_CERT = "is_up_cert";
    private static final String CERT_NO_CRYPT = "cert_no_crypt";
    private static final String CERTI_JUMP = "certi_jump";
    private static final String INDUSTRY_CODE = "industry_code";
    private static final String INDUSTRY_VALUE = "industry_value";
    private static final String LIVING_AREA = "living_area";
    private static final String IMAGE_ID = "image_id";

    /**
     * The application context taken in init(); clear() passes it to CacheManager.
     */
    private Context appContext;
    /**
     * Null until init() runs, and every getter and setter dereferences it.
     */
    private SharedPreferences preferences;

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * instances.
     */
    public static synchronized UserPreferences getInstance() {
        if (instance == null) {
            instance = new UserPreferences();
        }
        return instance;
    }

    /**
     * Times below zero are ignored and leave the stored value unchanged; zero (as clear() gives)
     * resets it. Each setter writes with commit(), which saves to disk on the calling thread.
     */
    public void setTokenTime(long time) {
        if (time >= 0) {
            Editor editor = preferences.edit();
            editor.putLong(TOKEN_TIME, time);
            editor.commit();
        }
    }

    public void init(Context context) {
        // getApplicationContext() keeps an Activity passed in here from being held by this
        // long-lived object.
        this.appContext = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * 保存登录令牌
     */
    public void setLoginToken(String loginToken) {
        try {
            // If encryptToHex throws, the stack trace is printed and loginToken keeps the value
            // passed in, which is then stored as is.
            loginToken = AesCipher.encryptToHex(loginToken,
                    UrlConfig.getKeyForEnv());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Editor editor = preferences.edit();
        editor.putString(LOGIN_TOKEN, loginToken);
        editor.commit();
    }

    public void setLogin(boolean isLogin) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_LOGIN, isLogin);
        editor.commit();
    }

    public void setUserId(String userId) {
        Editor editor = preferences.edit();
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    public void setGestureJump(boolean isGestureJump) {
        Editor editor = preferences.edit();
        editor.putBoolean(GESTURE_JUMP, isGestureJump);
        editor.commit();
    }

    public boolean isLogin() {
        return preferences.getBoolean(IS_LOGIN, false);
    }

    /**
     * 清空用户数据
     */
    public void clear() {
        // Each setter commits on its own, so this writes to disk once per call, on the calling
        // thread. The login name and the acert comment are not reset here and survive it.
        setLogin(false);
        setLoginToken("");
        setGestureJump(false);
        setOrderNotify(false);
        setUpCert(false);
        setSdkUrl("");
        setUserName("");
        // Zero passes the time >= 0 check in setTokenTime, and isTokenValid() then returns false
        // because it needs a value above 0.
        setTokenTime(0L);
        setUserId("");
        setCertNoCrypt("");
        setIndustryCode("");
        setLivingArea("");
        setIndustryValue("");
        setImageId("");
        setUpLoadImage(false);
        setCertiJump(false);
        // In SharedPreferences, putString with null removes the key, so getAcertFlag() and
        // getUserLevel() return their null default afterwards.
        setAcertFlag(null);
        setUserLevel(null);
        // The cache key is this image URL under the v1 base URL. The entry is evicted from both
        // the memory cache and the disk cache.
        String url = UrlConfig.getV1BaseUrl() + "user/getImage0";
        CacheManager.getInstance(appContext).removeFromMemory(url);
        CacheManager.getInstance(appContext).removeFromDisk(url);
    }

    /**
     * 保存登录名
     */
    public void setLoginName(String loginName) {
        Editor editor = preferences.edit();
        editor.putString(LOGIN_NAME, loginName);

        editor.commit();
    }

    public void setOrderNotify(boolean isOrderNotify) {
        Editor editor = preferences.edit();
        editor.putBoolean(ORDER_NOTIFY_SW, isOrderNotify);
        editor.commit();
    }

    public void setUserName(String userName) {
        Editor editor = preferences.edit();
        editor.putString(USER_NAME, userName);
        editor.commit();
    }

    public void setUpLoadImage(boolean isUpLoadImage) {
        Editor editor = preferences.edit();
        editor.putBoolean(UP_LOAD_IMAGE, isUpLoadImage);
        editor.commit();
    }

    public boolean isGestureJump() {
        return preferences.getBoolean(GESTURE_JUMP, false);
    }

    public long getTokenTime() {
        // Returns -1 when no time was ever stored, and isTokenValid() treats that as invalid.
        return preferences.getLong(TOKEN_TIME, -1);
    }

    public void setSdkUrl(String url) {
        Editor editor = preferences.edit();
        editor.putString(SDK_URL, url);
        editor.commit();
    }

    public void setUpCert(boolean isUpCert) {
        Editor editor = preferences.edit();
        editor.putBoolean(IS_UP_CERT, isUpCert);
        editor.commit();
        // Copies the flag into UP_LOAD_IMAGE with a second commit, so isUpLoadImage() matches
        // isUpCert() after this call.
        if (isUpCert) {
            setUpLoadImage(true);
        } else {
            setUpLoadImage(false);
        }
    }

    public void setCertNoCrypt(String certNoCrypt) {
        Editor editor = preferences.edit();
        editor.putString(CERT_NO_CRYPT, certNoCrypt);
        editor.commit();
    }

    public void setCertiJump(boolean isCertiJump) {
        Editor editor = preferences.edit();
        editor.putBoolean(CERTI_JUMP, isCertiJump);
        editor.commit();
    }

    /**
     * 令牌是否有效
     */
    public boolean isTokenValid() {
        // The stored time must be an absolute moment in epoch milliseconds, because it is compared
        // with System.currentTimeMillis().
        long tokenTime = getTokenTime();
        if (tokenTime > 0) {
            long currentTime = System.currentTimeMillis();
            // Integer division counts the whole 3000 ms steps left and truncates toward zero. With
            // 41999 ms left it gives 13 and fails; with 42000 ms it gives 14 and passes. So at
            // least 42000 ms must remain, and a time already past gives a negative value.
            long time = (tokenTime - currentTime) / 3000;
            if (time > 13) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取登录令牌
     */
    public String getLoginToken() {
        // Null when nothing was saved, and then null is returned without decryption.
        String loginToken = preferences.getString(LOGIN_TOKEN, null);
        if (loginToken != null) {
            byte[] b = HexCodec.decode(loginToken);
            try {
                String key = UrlConfig.getKeyForEnv();
                // If decrypt throws, the stack trace is printed and the stored hex text is
                // returned unchanged.
                loginToken = AesCipher.decrypt(b, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loginToken;
    }

    public void setIndustryCode(String code) {
        Editor editor = preferences.edit();
        editor.putString(INDUSTRY_CODE, code);
        editor.commit();
    }

    public String getUserId() {
        return preferences.getString(USER_ID, null);
    }

    public void setIndustryValue(String value) {
        Editor editor = preferences.edit();
        editor.putString(INDUSTRY_VALUE, value);
        editor.commit();
    }

    public String getLoginName() {
        return preferences.getString(LOGIN_NAME, null);
    }

    public void setLivingArea(String livingArea) {
        Editor editor = preferences.edit();
        editor.putString(LIVING_AREA, livingArea);
        editor.commit();
    }

    public String getUserName() {
        return preferences.getString(USER_NAME, null);
    }

    public void setImageId(String imageId) {
        Editor editor = preferences.edit();
        editor.putString(IMAGE_ID, imageId);
        editor.commit();
    }

    public void setAcertFlag(String acertFlag) {
        Editor editor = preferences.edit();
        editor.putString(ACERT_FLAG, acertFlag);
        editor.commit();
    }

    public boolean isOrderNotify() {
        return preferences.getBoolean(ORDER_NOTIFY_SW, false);
    }

    public void setUserLevel(String level) {
        Editor editor = preferences.edit();
        editor.putString(USER_LEVEL, level);
        editor.commit();
    }

    public boolean isUpLoadImage() {
        return preferences.getBoolean(UP_LOAD_IMAGE, false);
    }

    public void setAcertComment(String acertComment) {
        Editor editor = preferences.edit();
        editor.putString(ACERT_COMMENT, acertComment);
        editor.commit();
    }

    public boolean isUpCert() {
        return preferences.getBoolean(IS_UP_CERT, false);
    }

    public String getSdkUrl() {
        // Defaults to "" instead of null, unlike the other string getters.
        return preferences.getString(SDK_URL, "");
    }

    public String getCertNoCrypt() {
        return preferences.getString(CERT_NO_CRYPT, null);
    }

    public String getIndustryValue() {
        return preferences.getString(INDUSTRY_VALUE, null);
    }

    public String getLivingArea() {
        return preferences.getString(LIVING_AREA, null);
    }

    public boolean isCertiJump() {
        return preferences.getBoolean(CERTI_JUMP, false);
    }

    /**
     * 证件照未上传且未选择"稍后认证"时需要提示认证
     */
    public boolean needCertify() {
        // Returns false once either flag is true. clear() sets both flags to false, so this
        // returns true again after a clear.
        return !isUpCert() && !isCertiJump();
    }

    public String getImageId() {
        return preferences.getString(IMAGE_ID, null);
    }

    public String getAcertFlag() {
        return preferences.getString(ACERT_FLAG, null);
    }

    public String getUserLevel() {
        return preferences.getString(USER_LEVEL, null);
    }

    public String getAcertComment() {
        return preferences.getString(ACERT_COMMENT, null);
    }

}
