/*
 * Dialog button handler for NewPwdActivity that dismisses the dialog, empties both password fields
 * and puts focus back on the new-password field so entry starts over.
 */
package com.garnonia.dsd.view.account;

import android.content.DialogInterface;

class NewPwdResetListener implements DialogInterface.OnClickListener
{
    final NewPwdActivity activity;
    
    NewPwdResetListener(NewPwdActivity newpwdactivity)
    {
        activity = newpwdactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        activity.confirmPwdEdit.setText("");
        activity.newPwdEdit.setText("");
        activity.newPwdEdit.requestFocus();
    }
}
