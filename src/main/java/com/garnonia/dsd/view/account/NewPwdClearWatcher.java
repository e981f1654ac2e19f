/*
 * Watches a field in NewPwdActivity: when its text is cleared, notSameIcon is hidden, and after
 * every change updateNextButton re-checks the next button.
 */
package com.garnonia.dsd.view.account;

import android.text.Editable;
import android.view.View;

import com.garnonia.dsd.widget.SimpleTextWatcher;

class NewPwdClearWatcher extends SimpleTextWatcher {
    final NewPwdActivity activity;

    NewPwdClearWatcher(NewPwdActivity newpwdactivity) {
        super();
        activity = newpwdactivity;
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
