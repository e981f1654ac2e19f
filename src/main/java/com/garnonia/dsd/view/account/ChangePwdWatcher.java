/*
 * Text watcher that, after the base watcher handles each edit, asks the change-password activity
 * to re-evaluate its next button.
 */
package com.garnonia.dsd.view.account;

import android.text.Editable;

import com.garnonia.dsd.widget.SimpleTextWatcher;

class ChangePwdWatcher extends SimpleTextWatcher {
	final ChangePwdActivity activity;

	ChangePwdWatcher(ChangePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		activity.updateNextButton();
	}
}
