/*
 * Watches a field in ForgetPwdActivity: when its text is cleared, notSameIcon is hidden, and after
 * every change updateNextButton re-checks the next button.
 */
package com.garnonia.dsd.view.account;

import android.text.Editable;
import android.view.View;

import com.garnonia.dsd.widget.SimpleTextWatcher;

class ForgetPwdClearWatcher extends SimpleTextWatcher {
    final ForgetPwdActivity activity;

    ForgetPwdClearWatcher(ForgetPwdActivity forgetpwdactivity) {
        super();
        activity = forgetpwdactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        if (editable.length() == 0) {
            activity.notSameIcon.setVisibility(View.GONE);
        }
        activity.updateNextButton();
    }
}
