/*
 * Builds a request's parameter list and, on first retrieval, appends app and device fields, an
 * optional loginToken and a digest sign. getParams and getParamsWithoutLogin both go through
 * addCommonParams, which runs once per instance, so whichever is called first decides whether
 * loginToken is included.
 */
package com.garnonia.dsd.http;

import android.text.TextUtils;

import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.apollon.coreframework.utils.DeviceUtils;
import com.garnonia.apollon.coreframework.utils.DigestUtil;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NameValueParams {

    List<NameValuePair> params;

    /**
     * Set once the sign is appended; entries added afterwards are sent but not covered by it.
     */
    boolean signed;

    public NameValueParams() {
        params = new ArrayList<NameValuePair>();
    }

    public NameValueParams(List<NameValuePair> params) {
        this.params = params;
    }

    private void addCommonParams(boolean addLoginToken) {
        if (signed) {
            return;
        }
        addParam("appVersion", AppUtils.getVersionName(ActivityMonitor.getInstance().getAppContext()));
        addParam("deviceId", DeviceUtils.getDeviceId(ActivityMonitor.getInstance().getAppContext()));
        addParam("deviceName", DeviceUtils.getDeviceName());
        if (!TextUtils.isEmpty(UserPreferences.getInstance().getLoginToken()) && addLoginToken) {
            addParam("loginToken", UserPreferences.getInstance().getLoginToken());
        }
        addParam("os", "Android");
        addParam("osVersion", DeviceUtils.getVersion());
        // Computed before being appended, so the digest covers every entry except sign itself.
        addParam("sign", computeSign());
        signed = true;
    }

    private String computeSign() {
        // 所有参数名按a-z排序
        List<String> paramStrs = new ArrayList<String>();
        if (params != null) {
            for (NameValuePair param : params) {
                paramStrs.add(param.getName() + "=" + param.getValue());
            }
        }
        // Sorts whole name=value strings, not names: a1=x sorts before a=y because '1' precedes
        // '='. Duplicate names stay as separate entries.
        Collections.sort(paramStrs);

        StringBuilder s = new StringBuilder();
        for (int i=0; i < paramStrs.size(); i++) {
            s.append(paramStrs.get(i)).append(UrlConfig.separator);
        }
        // Drops the trailing separator, so a=1 and b=2 become a=1&b=2 before the prefix and secret
        // are wrapped around it.
        if (s.length() > 0) {
            s.deleteCharAt(s.length() - 1);
        }
        s.insert(0, UrlConfig.signPrefix);
        return DigestUtil.digest(s.append(UrlConfig.signSecret).toString());
    }

    public List<NameValuePair> getParams() {
        addCommonParams(true);
        return params;
    }

    public void addParam(String key, String value) {
        params.add(new BasicNameValuePair(key, value));
    }

    public List<NameValuePair> getParamsWithoutLogin() {
        addCommonParams(false);
        return params;
    }
}
