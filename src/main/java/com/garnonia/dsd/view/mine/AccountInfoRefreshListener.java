/*
 * Pull-to-refresh callback for AccountInfoActivity. It clears the pull-down loading state, sets
 * the activity's shared page counter back to 1, reloads through refreshAll and redraws the
 * adapter, so paging starts again from the first page.
 */
package com.garnonia.dsd.view.mine;

import android.support.v4.widget.SwipeRefreshLayout;

import com.garnonia.apollon.coreframework.utils.Logger;

/**
 * 下拉刷新回调, 重新加载第一页.
 */
 class AccountInfoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AccountInfoActivity activity;

    AccountInfoRefreshListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        try {
            // Any exception here is only printed, so the page reset and reload below still run.
            activity.pulldownView.setLoading(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.page = 1;
        activity.refreshAll();
        activity.adapter.notifyDataSetChanged();
        Logger.logWithTag(AccountInfoActivity.TAG, "mPageIndex------"+ activity.page);
    }
}
