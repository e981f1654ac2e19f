/*
 * Runnable that chooses where LockSetupActivity goes next. A logged-in user without an uploaded
 * certificate gets a LockSetupCertDialogTask posted through the activity's handler rather than run
 * inline. A user with one goes to MainActivity, and otherwise the activity just closes.
 */
package com.garnonia.dsd.view.account;

import android.content.Intent;

import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.view.main.MainActivity;

class LockSetupCheckTask implements Runnable {
    final LockSetupActivity activity;

    LockSetupCheckTask(LockSetupActivity locksetupactivity) {
        activity = locksetupactivity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(0L);
        }
        catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        if (activity.isLogin) {
            if (!UserPreferences.getInstance().isUpCert())
                activity.handler.post(new LockSetupCertDialogTask(this));
            else {
                // Finishing right after starting MainActivity keeps the lock setup screen out of
                // the back stack.
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }
}
