/*
 * Share-panel handler for a WeChat chat. If the WeChat client is installed, it closes the share
 * dialog and shares the logo, title and text with the invitation URL as the link target. If not,
 * it shows a short "not installed" toast and leaves the dialog open.
 */
package com.garnonia.dsd.view.mine;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 微信分享
 */
class WeixinShareListener implements View.OnClickListener {
    final ShowVcodeActivity activity;
    final UMImage shareMedia;
    final String title;
    final String text;

    /**
     * The parameter order is title then text, the reverse of WeixinCircleShareListener's
     * constructor.
     */
    WeixinShareListener(ShowVcodeActivity activity, UMImage shareMedia, String title, String text) {
        this.activity = activity;
        this.shareMedia = shareMedia;
        this.title = title;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (ShowVcodeActivity.checkAppInstalled(activity, SHARE_MEDIA.WEIXIN)) {
            activity.shareDialog.dismiss();
            // Results go to the activity's shared shareListener, the same callback used by the
            // other share buttons.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(activity.shareListener).withMedia(shareMedia).withTitle(title).withText(text).withTargetUrl(activity.regUrl).share();
        } else {
            Toast.makeText(activity.getActivity(),"应用未安装", Toast.LENGTH_SHORT).show();
        }
    }
}
