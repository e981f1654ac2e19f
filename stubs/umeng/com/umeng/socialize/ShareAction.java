/*
 * Stand-in for the Umeng share/analytics SDK (jar not served by any registry): only the members
 * the app calls, written for this project. See README.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * One share: platform, content and result listener. The content goes nowhere: share() reports
 * onError to the listener, since no share client exists here.
 */
public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This stub ignores the arguments of withMedia, withTitle, withText and withTargetUrl, while
     * Umeng's ShareAction keeps each one as content for the share.
     */
    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onError(platform, new IllegalStateException("no share client for " + platform));
        }
    }
}
