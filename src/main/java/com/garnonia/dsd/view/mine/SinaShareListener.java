/*
 * Share-panel click handler for Sina Weibo. It closes the activity's share dialog, then shares the
 * logo with the text followed by the invitation URL, and reports the result to the activity's
 * shareListener.
 */
package com.garnonia.dsd.view.mine;

import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享新浪微博.
 */
class SinaShareListener implements View.OnClickListener {
    final ShowVcodeActivity activity;
    final UMImage shareMedia;
    final String shareText;

    SinaShareListener(ShowVcodeActivity activity, UMImage shareMedia, String shareText) {
        this.activity = activity;
        this.shareMedia = shareMedia;
        this.shareText = shareText;
    }

    @Override
    public void onClick(View v) {
        activity.shareDialog.dismiss();
        // This share has no target URL, so the invitation link is appended to the text instead.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(activity.shareListener).withMedia(shareMedia).withText(shareText + activity.regUrl).share();
    }
}
