/*
 * Immutable cell description: the icon and label resource ids and the listener the panel attaches
 * to that cell, all package-private for the widget code that builds the panel.
 */
package com.garnonia.dsd.widget;

import android.view.View;

/**
 * 分享面板的一格：图标、文字和点击监听
 */
public class ShareItem {
    final int iconRes;
    final int labelRes;
    final View.OnClickListener listener;

    public ShareItem(int iconRes, int labelRes, View.OnClickListener listener) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.listener = listener;
    }
}
