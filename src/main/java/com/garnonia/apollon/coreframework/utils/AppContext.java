package com.garnonia.apollon.coreframework.utils;

import android.content.Context;

/**
 * 提供可显示对话框的上下文：当前页面（没有页面时为应用上下文）。
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ActivityMonitor.getInstance().getContext();
    }
}
