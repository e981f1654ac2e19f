/*
 * Click handler for ShowVcodeActivity's share dialog. It shares the given image, title and text,
 * with a link to regUrl, to Qzone through the Umeng ShareAction, and results go to shareListener.
 */
package com.garnonia.dsd.view.mine;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

class QzoneShareClickListener implements View.OnClickListener {
    final ShowVcodeActivity activity;
    final UMImage media;
    final String title;
    final String text;

    QzoneShareClickListener(ShowVcodeActivity activity, UMImage media, String title, String text){
        this.activity = activity;
        this.media = media;
        this.title = title;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Installation is checked against SHARE_MEDIA.QQ while the share targets
        // SHARE_MEDIA.QZONE, so this path depends on the QQ client being present.
        if (ShowVcodeActivity.checkAppInstalled(activity, SHARE_MEDIA.QQ)) {
            activity.shareDialog.dismiss();
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QZONE)//传入平台
                    .setCallback(activity.shareListener)//回调监听器
                    .withMedia(media)
                    .withTitle(title)
                    .withText(text)
                    .withTargetUrl(activity.regUrl)
                    .share();
        } else {
            // If QQ is missing, an app-not-installed toast appears and the share dialog stays
            // open.
            Toast.makeText(activity.getActivity(), "应用未安装", Toast.LENGTH_SHORT).show();
        }
    }
}
