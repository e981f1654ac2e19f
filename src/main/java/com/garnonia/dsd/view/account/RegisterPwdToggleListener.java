/*
 * Toggles password visibility on the register screen. The clicked view's selected state is the
 * only record of whether the passwords are currently shown.
 */
package com.garnonia.dsd.view.account;

import android.view.View;

import com.garnonia.dsd.utils.AppUtils;

class RegisterPwdToggleListener implements View.OnClickListener {
    final RegisterActivity activity;    

    RegisterPwdToggleListener(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public void onClick(View view) {
        // Selected state tracks visibility. A click flips it and applies the new state to both
        // password fields together.
        if (view.isSelected()) {
            // Selected means shown. Starting from unselected, the first click shows both
            // passwords, the second hides them, and so on.
            view.setSelected(false);
            AppUtils.setPasswordVisible(activity.passwordEdit, false);
            AppUtils.setPasswordVisible(activity.confirmPasswordEdit, false);
        } else {
            view.setSelected(true);
            AppUtils.setPasswordVisible(activity.passwordEdit, true);
            AppUtils.setPasswordVisible(activity.confirmPasswordEdit, true);
        }
    }
}
