/*
 * Load-more handler for AccountInfoActivity that advances its page counter and calls refreshAll
 * while pages remain, and otherwise shows the last-data toast.
 */
package com.garnonia.dsd.view.mine;

import android.widget.Toast;

import com.garnonia.apollon.coreframework.utils.Logger;
import com.garnonia.dsd.R;
import com.garnonia.dsd.widget.OnLoadMoreListener;

class AccountInfoLoadListener implements OnLoadMoreListener {
    final AccountInfoActivity activity;

    AccountInfoLoadListener(AccountInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onLoadMore() {
        Logger.debug(AccountInfoActivity.TAG, "----------onLoad-----------");
        // Clears the pull-down refresh state before deciding whether another page exists.
        activity.pulldownView.setRefreshing(false);
        // Pages hold 10 items, rounded up: totalCount 25 gives 3 pages, 20 gives 2, and 0 gives 0,
        // so nothing loads.
        int totalPages;
        if (activity.totalCount % 10 > 0)
            totalPages = activity.totalCount / 10 + 1;
        else
            totalPages = activity.totalCount / 10;
        if (activity.page < totalPages) {
            // page is raised before refreshAll is called, so refreshAll sees the new page number;
            // returning true reports that more data is coming.
            activity.page++;
            activity.refreshAll();
            Logger.debug(AccountInfoActivity.TAG, "mPageIndex------" + activity.page);
            return true;
        } else {
            Toast.makeText(activity, activity.getString(R.string.last_data), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
