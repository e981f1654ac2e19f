package com.garnonia.dsd.view.account;

import android.view.View;

import com.garnonia.dsd.R;

class ResetViewTask implements Runnable {
    final ResetPatternTask holder;

    ResetViewTask(ResetPatternTask listener) {
        holder = listener;
    }

    @Override
    public void run() {
        // Back to the first-pattern step: tip INVISIBLE, pattern cleared, stored first pattern
        // dropped.
        holder.activity.gestureTipView.setVisibility(View.INVISIBLE);
        holder.activity.lockPatternView.clearPattern();
        holder.activity.tipTitleView.setText(R.string.top_message);
        holder.activity.firstPattern = null;
        holder.activity.isConfirming = false;
    }
}
