/*
 * Two callbacks, one per direction; the method called carries the new state, so no value is
 * passed.
 */
package com.garnonia.dsd.widget;

/**
 * SwitchView 被用户点击切换时的回调
 */
public interface OnSwitchChangeListener {
    void onSwitchOn();

    void onSwitchOff();
}
