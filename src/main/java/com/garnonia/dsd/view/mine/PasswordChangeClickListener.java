/*
 * Click handler for PwdManageActivity that opens ChangePwdActivity through ActivityLauncher with
 * isGuestureChange set to false, the counterpart of GestureChangeClickListener.
 */
package com.garnonia.dsd.view.mine;

import android.content.Intent;
import android.view.View;

import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.dsd.view.account.ChangePwdActivity;

class PasswordChangeClickListener implements View.OnClickListener {
    final PwdManageActivity activity;

    PasswordChangeClickListener(PwdManageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChangePwdActivity.class);
        // Passing false explicitly, rather than omitting the extra, keeps this mode independent of
        // any default the receiver uses.
        intent.putExtra("isGuestureChange", false);
        ActivityLauncher.startActivity(activity, intent);
    }
}
