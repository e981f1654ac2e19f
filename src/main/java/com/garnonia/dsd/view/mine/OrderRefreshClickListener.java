/*
 * Click handler that shows the refresh indicator, reloads orders of the fragment's orderType at
 * the current pageIndex, and notifies the order adapter.
 */
package com.garnonia.dsd.view.mine;

import android.view.View;

class OrderRefreshClickListener implements View.OnClickListener {
    final OrderBaseFragment fragment;

    OrderRefreshClickListener (OrderBaseFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pulldownView.setRefreshing(true);
        fragment.loadOrders(fragment.orderType);
        fragment.orderAdapter.notifyDataSetChanged();
    }
}
