/*
 * Text watcher that calls ForgetPwdActivity.updateNextButton after every edit, so the button
 * follows the current field contents. It keeps no state of its own beyond the activity reference.
 */
package com.garnonia.dsd.view.account;

import android.text.Editable;

import com.garnonia.dsd.widget.SimpleTextWatcher;

/**
 * Re-evaluates ForgetPwdActivity's next button after every edit of the watched field.
 */
class ForgetPwdCodeWatcher extends SimpleTextWatcher {
	final ForgetPwdActivity activity;

	ForgetPwdCodeWatcher(ForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		activity.updateNextButton();
	}
}
