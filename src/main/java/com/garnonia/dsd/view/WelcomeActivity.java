/*
 * Splash screen activity that shows its layout and starts a WelcomeTimer built with this activity,
 * 2000 and 1000. The timer is cancelled in onDestroy, so leaving the screen early stops it.
 */
package com.garnonia.dsd.view;

import android.app.Activity;
import android.os.Bundle;

import com.garnonia.dsd.R;

/**
 * 启动页：显示片刻后由 {@link WelcomeTimer} 决定进入手势验证、首页或登录页
 */
public class WelcomeActivity extends Activity {

    private WelcomeTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        timer = new WelcomeTimer(this, 2000, 1000);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the activity is torn down, so the timer cannot act on a destroyed
        // screen.
        timer.cancel();
        super.onDestroy();
    }
}
