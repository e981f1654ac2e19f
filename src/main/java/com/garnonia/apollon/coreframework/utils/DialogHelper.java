package com.garnonia.apollon.coreframework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 对话框与提示。加载框是页面的托管对话框（id 0/-1/-2 由 BaseActivity.onCreateDialog 创建），
 * tag 只用来标明调用处，不显示。
 */
public class DialogHelper {

    @SuppressWarnings("deprecation")
    public static void showDialog(Activity activity, int id, String tag) {
        activity.showDialog(id);
    }

    /**
     * 从未显示过的对话框 Activity.dismissDialog 会抛 IllegalArgumentException，此时什么也不做。
     */
    @SuppressWarnings("deprecation")
    public static void dismissDialog(Activity activity, int id) {
        try {
            activity.dismissDialog(id);
        } catch (IllegalArgumentException e) {
            // 没有显示过
        }
    }

    public static void showLoading(Activity activity, int id, String tag) {
        showDialog(activity, id, tag);
    }

    public static void dismissLoading(Activity activity, int id) {
        dismissDialog(activity, id);
    }

    public static void hideLoading(Activity activity, int id) {
        dismissDialog(activity, id);
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }

    /**
     * 带一个“确定”按钮的消息框；不是页面上下文时改用 Toast。
     */
    public static void show(Context context, String msg) {
        if (!(context instanceof Activity)) {
            showToast(context, msg);
            return;
        }
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }
}
