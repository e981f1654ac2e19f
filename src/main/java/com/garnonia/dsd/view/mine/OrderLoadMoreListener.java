/*
 * Load-more handler for OrderBaseFragment that pages through orders ten at a time. While pages
 * remain, it raises pageIndex and reloads the current orderType.
 */
package com.garnonia.dsd.view.mine;

import android.widget.Toast;

import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.R;
import com.garnonia.dsd.widget.OnLoadMoreListener;

class OrderLoadMoreListener implements OnLoadMoreListener{
    final OrderBaseFragment fragment;

    OrderLoadMoreListener(OrderBaseFragment fragment){
        this.fragment = fragment;
    }

    /**
     * 当上拉刷新被触发的时候调用此方法
     *
     * @return 还有下一页时返回true。如果没有更多的数据来让ListView翻阅，则返回false。
     */
    @Override
    public boolean onLoadMore() {
        fragment.pulldownView.setRefreshing(false);
        // This is the ceiling of totalCount/10: 31 orders give 4 pages, 30 give 3, and 0 give 0.
        int totalPages;
        if (fragment.totalCount % 10 > 0)
            totalPages = fragment.totalCount / 10 + 1;
        else
            totalPages = fragment.totalCount / 10;
        if (fragment.pageIndex < totalPages) {
            // loadOrders runs after the increment, so it sees the new pageIndex; on the last page,
            // a toast is shown through DialogHelper instead.
            fragment.pageIndex ++;
            fragment.loadOrders(fragment.orderType);
            return true;
        } else {
            DialogHelper.showToast(fragment.getActivity(), fragment.getString(R.string.last_data), Toast.LENGTH_SHORT);
            return false;
        }
    }
}
