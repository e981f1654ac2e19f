/*
 * Re-evaluates ForgetPwdActivity's next button after every text change in the attached field,
 * without touching notSameIcon.
 */
package com.garnonia.dsd.view.account;

import android.text.Editable;

import com.garnonia.dsd.widget.SimpleTextWatcher;

class ForgetPwdTextWatcher extends SimpleTextWatcher {
    final ForgetPwdActivity activity;

    ForgetPwdTextWatcher(ForgetPwdActivity forgetpwdactivity) {
        super();
        activity = forgetpwdactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        activity.updateNextButton();
    }
}
