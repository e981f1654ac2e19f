package com.garnonia.dsd.view.mine;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.c.a_2;
import com.umeng.socialize.utils.g;

/**
 * Reports each share outcome with a short toast on the activity's host.
 */
class ShareResultListener implements UMShareListener {
    final ShowVcodeActivity activity;

    ShareResultListener(ShowVcodeActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResult(a_2 platform) {
        g.c("plat", "platform" + platform);
        Toast.makeText(activity.getActivity(), " 分享成功", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onError(a_2 platform, Throwable t) {
        Toast.makeText(activity.getActivity(), " 分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(a_2 platform) {
        Toast.makeText(activity.getActivity(), " 分享取消", Toast.LENGTH_SHORT).show();
    }
}
