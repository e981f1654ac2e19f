/*
 * Umeng share callback for ShowVcodeActivity that shows a short toast for each outcome (success,
 * failure or cancellation), with success also logging the platform.
 */
package com.garnonia.dsd.view.mine;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

class ShareResultListener implements UMShareListener {
    final ShowVcodeActivity activity;

    ShareResultListener(ShowVcodeActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResult(SHARE_MEDIA platform) {
        // The platform is logged under the plat tag through Umeng's Log utility.
        Log.d("plat", "platform" + platform);
        Toast.makeText(activity.getActivity(), " 分享成功", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // The Throwable is neither logged nor shown; only a generic failure toast appears.
        Toast.makeText(activity.getActivity(), " 分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(activity.getActivity(), " 分享取消", Toast.LENGTH_SHORT).show();
    }
}
