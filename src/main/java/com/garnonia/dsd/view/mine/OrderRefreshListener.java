/*
 * Pull-down refresh handler that stops any load-more in progress, resets to the first page, and
 * reloads the fragment's current order type.
 */
package com.garnonia.dsd.view.mine;

import android.support.v4.widget.SwipeRefreshLayout;

class OrderRefreshListener  implements SwipeRefreshLayout.OnRefreshListener {
    final OrderBaseFragment fragment;

    OrderRefreshListener (OrderBaseFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Exceptions from setLoading are printed and swallowed so that the reload below still
        // runs.
        try {
            fragment.pulldownView.setLoading(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.pageIndex = 1;
        fragment.loadOrders(fragment.orderType);
    }
}
