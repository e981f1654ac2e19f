/*
 * Immutable pair of row text and click listener, read package-privately by DialogBuilder when it
 * builds the rows.
 */
package com.garnonia.dsd.widget;

import android.view.View;

/**
 * 列表对话框的一项：文字和点击监听
 */
public class DialogItem {
    final String text;
    final View.OnClickListener listener;

    public DialogItem(String text, View.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
