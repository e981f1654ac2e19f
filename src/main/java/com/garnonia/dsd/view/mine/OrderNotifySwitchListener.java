/*
 * Switch listener for PwdManageActivity. Each callback writes the new value into
 * orderNotifyChecked, mirrors it on orderNotifySwitch and passes it to setOrderNotify, in that
 * order. The callback chosen carries the value.
 */
package com.garnonia.dsd.view.mine;

import com.garnonia.dsd.widget.OnSwitchChangeListener;

/**
 * Keeps the order-notify flag, the switch and the saved setting in step.
 */
class OrderNotifySwitchListener implements OnSwitchChangeListener{
    final PwdManageActivity activity;

    OrderNotifySwitchListener(PwdManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn() {
        // The flag is set first, because the switch and setOrderNotify both read it.
        activity.orderNotifyChecked = true;
        activity.orderNotifySwitch.setChecked(activity.orderNotifyChecked);
        activity.setOrderNotify(activity.orderNotifyChecked);
    }

    @Override
    public void onSwitchOff() {
        // Same three steps as onSwitchOn, with false, so field, switch and saved setting agree
        // after a switch off.
        activity.orderNotifyChecked = false;
        activity.orderNotifySwitch.setChecked(activity.orderNotifyChecked);
        activity.setOrderNotify(activity.orderNotifyChecked);
    }
}
