/*
 * Switch listener for PwdManageActivity that keeps three things in step: the gesture switch, the
 * GestureLock singleton and the gesture change row. Turning the switch on enables the lock and
 * shows the row; turning it off disables the lock and hides the row.
 */
package com.garnonia.dsd.view.mine;

import android.view.View;

import com.garnonia.dsd.R;
import com.garnonia.dsd.app.GestureLock;
import com.garnonia.dsd.widget.OnSwitchChangeListener;

class GestureLockSwitchListener implements OnSwitchChangeListener {
    final PwdManageActivity activity;

    GestureLockSwitchListener(PwdManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn() {
        activity.gestureSwitch.setChecked(true);
        GestureLock.getInstance().enable();

        activity.gestureChangeLayout.setVisibility(View.VISIBLE);
        // The label is chosen from isEnabled, read back after enable(), so it reflects the lock's
        // actual state rather than the switch position.
        if (GestureLock.getInstance().isEnabled()) {
            activity.gestureManageText.setText(activity.getString(R.string.alter_gesture_password));
        } else {
            activity.gestureManageText.setText(activity.getString(R.string.lock_gesture));
        }
    }

    @Override
    public void onSwitchOff() {
        activity.gestureSwitch.setChecked(false);
        GestureLock.getInstance().disable();

        activity.gestureChangeLayout.setVisibility(View.GONE);
    }
}
