/*
 * Runs once at process start, before any activity. It hands the application context to
 * ActivityMonitor, initializes UserPreferences, copies device and app details into static fields,
 * and may replace the server base URL.
 */
package com.garnonia.dsd.base;

import android.app.Application;

import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.apollon.coreframework.utils.DeviceUtils;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.utils.AppUtils;

/**
 * 应用入口：初始化全局上下文、用户配置和设备信息
 */
public class DsdApplication extends Application {

    /**
     * These static fields stay null until onCreate has run; they are then set once for the
     * process.
     */
    public static String deviceId;
    public static String appVersion;
    public static String deviceModel;
    public static String osVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first because code such as GestureLock reaches its preferences through this
        // context.
        ActivityMonitor.getInstance().setAppContext(this);
        UserPreferences.getInstance().init(this);
        deviceId = DeviceUtils.getDeviceId(this);
        appVersion = AppUtils.getVersionName(this);
        deviceModel = DeviceUtils.getDeviceName();
        osVersion = DeviceUtils.getVersion();
        // 服务器地址可由系统属性 dsd.baseUrl 指定（测试与本机运行时指向本机的服务）
        String baseUrl = System.getProperty("dsd.baseUrl");
        // Only a set property replaces UrlConfig.baseUrl; otherwise its existing value stays.
        if (baseUrl != null) {
            UrlConfig.baseUrl = baseUrl;
        }
    }
}
