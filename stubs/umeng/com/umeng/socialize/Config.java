/*
 * Stand-in for the Umeng share/analytics SDK (jar not served by any registry): only the members
 * the app calls, written for this project. See README.
 */
package com.umeng.socialize;

import android.app.Dialog;

/** SDK settings: toast tips and the progress dialog shown while sharing. */
public class Config {
    public static boolean IsToastTip = true;
    public static Dialog dialog;
}
