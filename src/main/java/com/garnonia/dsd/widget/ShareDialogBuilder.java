/*
 * Fluent builder for the share panel: with creates it for an activity, and setGroups stores the
 * groups and cancel flags. createDialog inflates dialog_share and adds one row per group, with one
 * icon-and-label cell per item. It then shows the panel through BottomDialogs.
 */
package com.garnonia.dsd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonia.dsd.R;

import java.util.List;

/**
 * 底部分享面板：每个 ShareGroup 一行，每个 ShareItem 一格（图标 + 文字），点击调用该项的监听。
 * createDialog() 创建并显示。
 */
public class ShareDialogBuilder {
    private final Activity activity;
    private List<ShareGroup> groups;
    private boolean cancelable;
    private boolean cancelOnTouchOutside;

    private ShareDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ShareDialogBuilder with(Activity activity) {
        return new ShareDialogBuilder(activity);
    }

    public ShareDialogBuilder setGroups(List<ShareGroup> groups, boolean cancelable, boolean cancelOnTouchOutside) {
        this.groups = groups;
        this.cancelable = cancelable;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    public Dialog createDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout content = (LinearLayout) inflater.inflate(R.layout.dialog_share, null);
        // 各行的格子等宽，按最长一行分列，短行靠左对齐
        int columns = 1;
        for (ShareGroup group : groups) {
            columns = Math.max(columns, group.items.size());
        }
        for (ShareGroup group : groups) {
            // A LinearLayout created in code is horizontal by default, so cells sit side by side.
            LinearLayout row = new LinearLayout(activity);
            row.setWeightSum(columns);
            for (ShareItem item : group.items) {
                // Inflated against the row so it gets LinearLayout params and its weight applies;
                // addView attaches it afterwards.
                View cell = inflater.inflate(R.layout.item_share, row, false);
                ((ImageView) cell.findViewById(R.id.share_icon)).setImageResource(item.iconRes);
                ((TextView) cell.findViewById(R.id.share_label)).setText(item.labelRes);
                // The item's listener is set unchanged, so dismissing the panel is up to that
                // listener.
                cell.setOnClickListener(item.listener);
                row.addView(cell);
            }
            // Rows are appended in the order of the groups list.
            content.addView(row);
        }
        return BottomDialogs.show(activity, content, cancelable, cancelOnTouchOutside);
    }
}
