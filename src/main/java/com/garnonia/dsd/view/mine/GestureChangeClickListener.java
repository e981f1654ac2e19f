/*
 * Click handler for PwdManageActivity that opens ChangePwdActivity through ActivityLauncher with
 * isGuestureChange set to true. PasswordChangeClickListener opens the same screen with false.
 */
package com.garnonia.dsd.view.mine;

import android.content.Intent;
import android.view.View;

import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.dsd.view.account.ChangePwdActivity;

class GestureChangeClickListener implements View.OnClickListener{
    final PwdManageActivity activity;

    GestureChangeClickListener(PwdManageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChangePwdActivity.class);
        // The key must keep this exact spelling, since it is the name the receiving activity
        // reads.
        intent.putExtra("isGuestureChange", true);
        ActivityLauncher.startActivity(activity, intent);
    }
}
