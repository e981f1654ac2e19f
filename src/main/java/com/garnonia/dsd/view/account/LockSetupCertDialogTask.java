/*
 * Runnable that shows the certificate dialog on the activity it reaches through the
 * LockSetupCheckTask it was built with. It keeps no other state.
 */
package com.garnonia.dsd.view.account;

class LockSetupCertDialogTask implements Runnable {
    final LockSetupCheckTask task;

    LockSetupCertDialogTask(LockSetupCheckTask locksetupchecktask) {
        task = locksetupchecktask;
    }

    @Override
    public void run() {
        // Runs on the activity's handler, posted from LockSetupCheckTask.
        task.activity.showCertDialog();
    }
}
