/*
 * Runnable that shows the pull-down refresh indicator on AccountInfoActivity, then calls
 * refreshAll without touching its page counter.
 */
package com.garnonia.dsd.view.mine;

class AccountInfoRefreshTask implements Runnable {
    final AccountInfoActivity activity;

    AccountInfoRefreshTask(AccountInfoActivity activity ){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pulldownView.setRefreshing(true);
        activity.refreshAll();
    }
}
