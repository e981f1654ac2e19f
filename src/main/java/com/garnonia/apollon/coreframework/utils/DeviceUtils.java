package com.garnonia.apollon.coreframework.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息，用于请求的公共参数。
 */
public class DeviceUtils {

    /**
     * 系统版本号，如 "5.1"。
     */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "unknown";
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
