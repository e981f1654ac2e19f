/*
 * Click handler for ShowVcodeActivity's share dialog. It shares the given image, title and text,
 * with a link to regUrl, to QQ through the Umeng ShareAction, and reports the outcome to the
 * activity's shareListener.
 */
package com.garnonia.dsd.view.mine;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

class QqShareClickListener implements View.OnClickListener{
    final ShowVcodeActivity activity;
    final UMImage media;
    final String title;
    final String text;

    QqShareClickListener(ShowVcodeActivity activity,UMImage media,String title, String text){
        this.activity = activity;
        this.media = media;
        this.title = title;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Sharing proceeds only when checkAppInstalled reports the QQ client; the dialog is closed
        // before the share starts.
        if (ShowVcodeActivity.checkAppInstalled(activity, SHARE_MEDIA.QQ)) {
            activity.shareDialog.dismiss();
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QQ)//传入平台
                    .setCallback(activity.shareListener)//回调监听器
                    .withMedia(media)
                    .withTitle(title)
                    .withText(text)
                    .withTargetUrl(activity.regUrl)
                    .share();
        } else {
            // Otherwise a toast saying the app is not installed appears, and the dialog stays
            // open.
            Toast.makeText(activity.getActivity(), "应用未安装", Toast.LENGTH_SHORT).show();
        }
    }
}
