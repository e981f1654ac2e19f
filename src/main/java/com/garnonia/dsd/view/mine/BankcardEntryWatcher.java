/*
 * Text watcher that, after every edit, asks MyBankcardActivity to re-evaluate its next button
 * through updateNextButton; the other callbacks come from SimpleTextWatcher.
 */
package com.garnonia.dsd.view.mine;

import android.text.Editable;

import com.garnonia.dsd.widget.SimpleTextWatcher;

class BankcardEntryWatcher extends SimpleTextWatcher {
    final MyBankcardActivity activity;

    BankcardEntryWatcher(MyBankcardActivity activity){
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateNextButton();
    }
}
