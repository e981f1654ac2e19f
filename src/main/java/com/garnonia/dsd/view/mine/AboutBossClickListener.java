/*
 * Click handler held by PwdManageActivity; each click, whatever view was clicked, builds a fresh
 * explicit Intent with that activity as context and launches it, ignoring the view argument.
 */
package com.garnonia.dsd.view.mine;

import android.content.Intent;
import android.view.View;

import com.garnonia.apollon.coreframework.utils.ActivityLauncher;

/**
 * Opens AboutBossActivity through ActivityLauncher.
 */
class AboutBossClickListener implements View.OnClickListener {
    final PwdManageActivity activity;

    AboutBossClickListener(PwdManageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AboutBossActivity.class);
        ActivityLauncher.startActivity(activity, intent);
    }
}
