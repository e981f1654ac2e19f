/*
 * Runnable that shows the refresh indicator, resets pageIndex to 1 and reloads orders, doing in
 * code what a pull-down refresh does.
 */
package com.garnonia.dsd.view.mine;

class OrderRefreshTask implements Runnable {
    final OrderBaseFragment fragment;

    OrderRefreshTask (OrderBaseFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pulldownView.setRefreshing(true);
        fragment.pageIndex = 1;
        fragment.loadOrders(fragment.orderType);
    }
}
