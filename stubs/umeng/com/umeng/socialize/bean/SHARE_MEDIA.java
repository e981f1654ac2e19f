/*
 * Stand-in for the Umeng share/analytics SDK (jar not served by any registry): only the members
 * the app calls, written for this project. See README.
 */
package com.umeng.socialize.bean;

/** Share platforms. */
public enum SHARE_MEDIA {
    /**
     * This stub has only five platforms, while Umeng's enum lists many more.
     */
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
