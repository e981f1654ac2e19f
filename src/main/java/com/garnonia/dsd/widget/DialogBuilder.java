/*
 * Fluent builder: with creates it for an activity and setItems stores the items and cancel flags.
 * build inflates one row per item into dialog_list and hands that layout to BottomDialogs, which
 * shows the dialog.
 */
package com.garnonia.dsd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonia.dsd.R;

import java.util.List;

/**
 * 底部列表对话框：每个 DialogItem 一行，点击调用该项的监听。build() 创建并显示。
 */
public class DialogBuilder {
    private final Activity activity;
    private List<DialogItem> items;
    private boolean cancelable;
    private boolean cancelOnTouchOutside;

    private DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static DialogBuilder with(Activity activity) {
        return new DialogBuilder(activity);
    }

    /**
     * Must run before build, which iterates the stored list.
     */
    public DialogBuilder setItems(List<DialogItem> items, boolean cancelable, boolean cancelOnTouchOutside) {
        this.items = items;
        this.cancelable = cancelable;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    public Dialog build() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout content = (LinearLayout) inflater.inflate(R.layout.dialog_list, null);
        // An empty list gives a dialog holding only the bare dialog_list layout.
        for (DialogItem item : items) {
            // Inflating against the parent without attaching gives the row LinearLayout params;
            // addView then attaches it.
            TextView row = (TextView) inflater.inflate(R.layout.item_dialog, content, false);
            row.setText(item.text);
            // The item's listener is set unchanged, so closing the dialog after a click is up to
            // that listener.
            row.setOnClickListener(item.listener);
            content.addView(row);
        }
        return BottomDialogs.show(activity, content, cancelable, cancelOnTouchOutside);
    }
}
