/*
 * Helper shared by the list and share dialogs. It builds a title-less Dialog around the given
 * content and applies both cancel flags. It then paints the window white, pins it to the bottom at
 * full width with wrapped height, shows it and returns it.
 */
package com.garnonia.dsd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 显示贴在屏幕底部、与屏幕同宽的对话框（DialogBuilder 与 ShareDialogBuilder 共用）
 */
final class BottomDialogs {

    static Dialog show(Activity activity, View content, boolean cancelable, boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(activity);
        // Window features must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        // Window-level layout replaces the theme's width, so the panel spans the screen edge to
        // edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }
}
