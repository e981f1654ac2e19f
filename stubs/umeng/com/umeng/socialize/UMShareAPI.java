/*
 * Stand-in for the Umeng share/analytics SDK (jar not served by any registry): only the members
 * the app calls, written for this project. See README.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Entry point of the share SDK. No share client app exists on this machine. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Whether the platform's client app is installed: never here. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** Results from a platform client: none can arrive here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
