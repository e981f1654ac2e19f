/*
 * Dialog button handler that dismisses the dialog and then empties the change-password activity's
 * password field.
 */
package com.garnonia.dsd.view.account;

import android.content.DialogInterface;

class ChangePwdClearListener implements DialogInterface.OnClickListener {
	final ChangePwdActivity activity;

	ChangePwdClearListener(ChangePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.passwordEdit.setText("");
	}
}
