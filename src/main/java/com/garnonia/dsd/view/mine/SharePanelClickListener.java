/*
 * Click listener that asks the activity's sharePanel to create a dialog on every tap and stores
 * the result in shareDialog.
 */
package com.garnonia.dsd.view.mine;

import android.view.View;

/**
 * Builds a fresh share dialog on each click.
 */
class SharePanelClickListener implements View.OnClickListener {
    final ShowVcodeActivity activity;

    SharePanelClickListener(ShowVcodeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This replaces the stored reference; the share listeners dismiss whichever dialog is
        // current.
        activity.shareDialog = activity.sharePanel.createDialog();
    }
}
