/*
 * Counts down on the welcome screen, doing nothing on each tick. When time runs out it picks the
 * next screen from the gesture-lock and login state, then finishes WelcomeActivity.
 */
package com.garnonia.dsd.view;

import android.content.Intent;
import android.os.CountDownTimer;

import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.dsd.app.GestureLock;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.view.account.LockSetupActivity;
import com.garnonia.dsd.view.account.LoginActivity;
import com.garnonia.dsd.view.main.MainActivity;

 class WelcomeTimer extends CountDownTimer {

    final WelcomeActivity activity;
    /**
     * @param millisInFuture    倒计时时间，毫秒
     * @param countDownInterval 倒计时时间间隔，毫秒
     */
    WelcomeTimer(WelcomeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // 倒计时完成之后的动作
        Intent intent = new Intent();
        // The gesture check comes first: when all three lock conditions hold, the lock screen
        // opens in check mode with the welcome flag, even for a logged-in user.
        if (GestureLock.getInstance().isEnabled()
                && GestureLock.getInstance().hasGesture()
                && GestureLock.getInstance().isLockRequired()) {
            intent.setClass(activity, LockSetupActivity.class);
            intent.putExtra("check", true);
            intent.putExtra("isWelcome", true);
            ActivityLauncher.start(activity, intent);
        } else if (UserPreferences.getInstance().isLogin() && !UserPreferences.getInstance().isTokenValid()) {
            intent.setClass(activity, MainActivity.class);
            ActivityLauncher.start(activity, intent);
        } else {
            intent.setClass(activity, LoginActivity.class);
            ActivityLauncher.start(activity, intent);
        }
        // Runs in every branch, so pressing back on the next screen does not return to the welcome
        // screen.
        activity.finish();
    }


    @Override
    public void onTick(long millisUntilFinished) {


    }

}
