package com.garnonia.apollon.coreframework.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动页面。BaseActivity 的 startActivity/startActivityForResult 会加上进场动画。
 */
public class ActivityLauncher {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
