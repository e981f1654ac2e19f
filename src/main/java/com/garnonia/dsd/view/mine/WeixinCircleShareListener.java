/*
 * Share-panel handler for WeChat Moments. If the WeChat client is installed, it closes the share
 * dialog and shares the logo, text and title with the invitation URL as the link target. If not,
 * it shows a short "not installed" toast and the dialog stays open.
 */
package com.garnonia.dsd.view.mine;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享到微信朋友圈
 */
class WeixinCircleShareListener implements View.OnClickListener {
    final ShowVcodeActivity activity;
    final UMImage shareMedia;
    final String text;
    final String title;

    /**
     * The parameter order is text then title, the reverse of WeixinShareListener, and
     * ShowVcodeActivity passes content then title to match.
     */
    WeixinCircleShareListener(ShowVcodeActivity activity, UMImage shareMedia, String text, String title) {
        this.activity = activity;
        this.shareMedia = shareMedia;
        this.text = text;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        if (ShowVcodeActivity.checkAppInstalled(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
            activity.shareDialog.dismiss();
            // regUrl is sent as the link target rather than inside the text, unlike the Sina
            // share.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(activity.shareListener).withMedia(shareMedia).withText(text).withTitle(title).withTargetUrl(activity.regUrl).share();
        } else {
            Toast.makeText(activity.getActivity(),"应用未安装", Toast.LENGTH_SHORT).show();
        }
    }
}
