package com.garnonia.dsd.view.account;

class LockSetupRetryTask implements Runnable {
    final LockSetupCheckTask task;

    LockSetupRetryTask(LockSetupCheckTask locksetupchecktask) {
        task = locksetupchecktask;
    }

    @Override
    public void run() {
        // Runs on the activity's handler, posted from LockSetupCheckTask.
        task.activity.showCertDialog();
    }
}
