/*
 * Drives the getCodeView label on ForgetPwdActivity during a CountDownTimer run. Each tick keeps
 * it unclickable and shows the seconds left; finishing restores the info_re_get text in black and
 * makes it clickable again.
 */
package com.garnonia.dsd.view.account;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.apollon.coreframework.utils.ResUtils;

class ForgetPwdCountdownTimer extends CountDownTimer {
    final ForgetPwdActivity activity;

    public ForgetPwdCountdownTimer(ForgetPwdActivity forgetpwdactivity, long l, long l1) {
        super(l, l1);
        activity = forgetpwdactivity;
    }

    @Override
    public void onFinish() {
        activity.getCodeView.setText(activity.getString(ResUtils.getStringId(ActivityMonitor.getInstance().getContext(), "info_re_get")));
        activity.getCodeView.setTextColor(Color.BLACK);
        activity.getCodeView.setClickable(true);
    }

    @Override
    public void onTick(long l) {
        activity.getCodeView.setClickable(false);
        // Seconds are truncated by integer division: 59400 ms left gives "59" followed by the
        // info_re_try string, which is looked up by name on every tick.
        activity.getCodeView.setText((new StringBuilder(String.valueOf(l / 1000L))).append(activity.getString(ResUtils.getStringId(ActivityMonitor.getInstance().getContext(), "info_re_try"))).toString());
    }
}
