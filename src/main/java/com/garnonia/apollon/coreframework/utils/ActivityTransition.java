package com.garnonia.apollon.coreframework.utils;

import android.app.Activity;

/**
 * 页面切换动画（系统自带的动画）。
 */
public class ActivityTransition {

    public static void animateEnter(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void animateExit(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }
}
