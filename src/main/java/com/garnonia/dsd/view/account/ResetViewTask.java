/*
 * Runnable that puts the pattern screen, reached through ResetPatternTask, back in its starting
 * state: tip hidden, drawn pattern cleared, top_message title restored, and firstPattern and
 * isConfirming reset together.
 */
package com.garnonia.dsd.view.account;

import android.view.View;

import com.garnonia.dsd.R;

class ResetViewTask implements Runnable {
    final ResetPatternTask task;

    ResetViewTask(ResetPatternTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.gestureTipView.setVisibility(View.INVISIBLE);
        task.activity.lockPatternView.clearPattern();
        task.activity.tipTitleView.setText(R.string.top_message);
        task.activity.firstPattern = null;
        task.activity.isConfirming = false;
    }
}
