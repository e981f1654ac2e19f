/*
 * Drives the resendCodeView label on RegisterActivity during a CountDownTimer run. Each tick keeps
 * it unclickable and shows the seconds left; finishing restores the info_re_get text in black and
 * makes it clickable again.
 */
package com.garnonia.dsd.view.account;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.apollon.coreframework.utils.ResUtils;

class RegisterCountdownTimer extends CountDownTimer {
    final RegisterActivity activity;

    public RegisterCountdownTimer(RegisterActivity registeractivity, long l, long l1) {
        super(l, l1);
        activity = registeractivity;
    }

    @Override
    public void onFinish() {
        activity.resendCodeView.setText(activity.getString(ResUtils.getStringId(ActivityMonitor.getInstance().getContext(), "info_re_get")));
        activity.resendCodeView.setTextColor(Color.BLACK);
        activity.resendCodeView.setClickable(true);
    }

    @Override
    public void onTick(long l) {
        activity.resendCodeView.setClickable(false);
        // Seconds are truncated by integer division: 59400 ms left gives "59" followed by the
        // info_re_try string, which is looked up by name on every tick.
        activity.resendCodeView.setText((new StringBuilder(String.valueOf(l / 1000L))).append(activity.getString(ResUtils.getStringId(ActivityMonitor.getInstance().getContext(), "info_re_try"))).toString());
    }
}
