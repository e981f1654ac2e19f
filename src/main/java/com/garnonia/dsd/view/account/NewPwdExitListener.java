/*
 * Dialog button handler that dismisses the dialog, closes any PwdManageActivity tracked by
 * ActivityMonitor, then finishes NewPwdActivity, so neither screen stays open.
 */
package com.garnonia.dsd.view.account;

import android.content.DialogInterface;

import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.dsd.view.mine.PwdManageActivity;

class NewPwdExitListener implements DialogInterface.OnClickListener
{
    final NewPwdActivity activity;
    
    NewPwdExitListener(NewPwdActivity newpwdactivity)
    {
        activity = newpwdactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        ActivityMonitor.getInstance().finishActivity(PwdManageActivity.class);
        activity.finish();
    }
}
