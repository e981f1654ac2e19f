/*
 * Re-evaluates NewPwdActivity's next button after every text change in the attached field, without
 * touching notSameIcon.
 */
package com.garnonia.dsd.view.account;

import android.text.Editable;

import com.garnonia.dsd.widget.SimpleTextWatcher;

class NewPwdTextWatcher extends SimpleTextWatcher {
    final NewPwdActivity activity;

    NewPwdTextWatcher(NewPwdActivity newpwdactivity) {
        super();
        activity = newpwdactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        activity.updateNextButton();
    }
}
