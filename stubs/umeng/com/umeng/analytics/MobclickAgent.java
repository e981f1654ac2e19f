/*
 * Stand-in for the Umeng share/analytics SDK (jar not served by any registry): only the members
 * the app calls, written for this project. See README.
 */
package com.umeng.analytics;

import android.content.Context;

/** Page statistics: records nothing here. */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
