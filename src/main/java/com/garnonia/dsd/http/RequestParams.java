/*
 * Map-based version of the signed parameter builder. Callers put values, and the first getParams
 * call adds app and device fields from DsdApplication, a loginToken whenever one is stored, and a
 * digest sign; later calls return the same map unchanged.
 */
package com.garnonia.dsd.http;

import android.text.TextUtils;

import com.garnonia.apollon.coreframework.utils.DigestUtil;
import com.garnonia.dsd.base.DsdApplication;
import com.garnonia.dsd.common.UserPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    /**
     * Because this is a map, put on an existing key replaces the value and each name enters the
     * sign once; when a caller passes a map in, that same map receives the common fields.
     */
    Map<String, Object> params;

    boolean signed;

    public RequestParams() {
        params = new HashMap<String, Object>();
    }

    public RequestParams(Map<String, Object> params) {
        this.params = params;
    }

    private void addCommonParams() {
        if (signed) {
            return;
        }
        put("appVersion", DsdApplication.appVersion);
        put("deviceId", DsdApplication.deviceId);
        put("deviceName", DsdApplication.deviceModel);
        if (!TextUtils.isEmpty(UserPreferences.getInstance().getLoginToken())) {
            put("loginToken", UserPreferences.getInstance().getLoginToken());
        }
        put("os", "Android");
        put("osVersion", DsdApplication.osVersion);
        put("sign", computeSign());
        signed = true;
    }

    private String computeSign() {
        // 所有参数名按a-z排序
        List<String> paramStrs = new ArrayList<String>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values become text through string concatenation, so a null value is signed as
                // null; sorting afterwards makes HashMap iteration order irrelevant.
                paramStrs.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        Collections.sort(paramStrs);

        StringBuilder s = new StringBuilder();
        for (int i=0; i < paramStrs.size(); i++) {
            s.append(paramStrs.get(i)).append(UrlConfig.separator);
        }
        if (s.length() > 0) {
            s.deleteCharAt(s.length() - 1);
        }
        s.insert(0, UrlConfig.signPrefix);
        return DigestUtil.digest(s.append(UrlConfig.signSecret).toString());
    }

    public Map<String, Object> getParams() {
        addCommonParams();
        return params;
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

}
