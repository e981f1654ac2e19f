/*
 * Opens the password management screen on click through ActivityLauncher, using the host
 * MainActivity as the intent's context and its getActivity() as the launcher's caller.
 */
package com.garnonia.dsd.view.main;

import android.content.Intent;
import android.view.View;

import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.dsd.view.mine.PwdManageActivity;

class PwdManageClickListener implements View.OnClickListener {
	final MainActivity activity;

	PwdManageClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.activity, PwdManageActivity.class);
		ActivityLauncher.startActivity(this.activity.getActivity(),
				intent);
	}
}
