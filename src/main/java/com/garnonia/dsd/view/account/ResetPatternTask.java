/*
 * Runnable meant to run off the handler's thread: it waits one second, then posts a ResetViewTask
 * built from itself to LockSetupActivity's handler. The reset therefore runs on that handler's
 * thread.
 */
package com.garnonia.dsd.view.account;

/**
 * Leaves a wrong gesture on screen for a moment, then posts ResetViewTask to the activity's
 * handler, which clears it and starts the drawing over.
 */
class ResetPatternTask implements Runnable {
    final LockSetupActivity activity;

    ResetPatternTask(LockSetupActivity locksetupactivity) {
        activity = locksetupactivity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
        }
        catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        activity.handler.post(new ResetViewTask(this));
    }
}
