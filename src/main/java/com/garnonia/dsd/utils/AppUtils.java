/*
 * Stateless helpers shared across screens: date formatting, version lookup, asset reading,
 * password-field toggling, a blank-string test, and sending the foreground screen to login.
 * redirectToLogin depends on ActivityMonitor to report the current top activity.
 */
package com.garnonia.dsd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.widget.EditText;

import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.dsd.view.account.LoginActivity;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

    public static String formatTime(long millis, String formatStr) {
        Date date = new Date(millis);
        // A fresh formatter is built on every call because SimpleDateFormat is not thread-safe;
        // output uses the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(date);
    }

    public static String getVersionName(Context mContext) {
        String version;
        try {
            version = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package yields this fixed text instead of null, so callers can always
            // display the result.
            version = "Unknown version";
        }
        return version;
    }

    public static String readAsset(final Context context, final String file) {
        String text = null;
        try {
            InputStream is = context.getAssets().open(file);

            //获取文件的字节数
            int lenght = is.available();

            byte[] buffer = new byte[lenght];

            //将文件中的数据读到一个字节数组中
            is.read(buffer);

            is.close();

            // Bytes are decoded with the platform default charset; any failure to open or read is
            // swallowed and leaves text null, so the caller gets null.
            text = new String(buffer);

        } catch (Exception e) {
            // silently ignored
        }

        return text;
    }


    /**
     * 显示时间
     */
    public static String formatDate(String strPattern, long date) {
         // Same result as formatTime with the arguments swapped; the long is boxed and accepted by
         // format(Object) as milliseconds since the epoch.
         return new SimpleDateFormat(strPattern).format(date);

    }

    /**
     * 跳转到登录界面
     */
    public static void redirectToLogin() {
        ActivityMonitor monitor = ActivityMonitor.getInstance();
        Activity act = monitor.getTopActivity();
        // Nothing is started when the login screen is already on top, so repeated calls do not
        // stack login pages.
        if (!(act instanceof LoginActivity)) {
            Intent intent = new Intent(act, LoginActivity.class);
            intent.putExtra("fromPage", 1);
            // 几个请求同时返回 1003 时只打开一个登录页
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            act.startActivity(intent);
        }
    }

    public static void setPasswordVisible(final EditText editText, boolean displayPassword) {
        if (displayPassword) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // move cursor to end
        editText.setSelection(editText.getText().toString().length());
    }

    public static final boolean isEmpty(String s) {
        // Null, whitespace-only input, and the word "null" in any case with surrounding spaces all
        // count as empty: " nULL " gives true, "0" gives false.
        return ((s == null) || (s.trim().equals("")) || (s.toLowerCase().trim().equals("null")));
    }


}
