/*
 * Caches the seven text views of one order row and keeps a fixed reference to the OrderListAdapter
 * that created it.
 */
package com.garnonia.dsd.view.mine.adapter;

import android.widget.TextView;

public class OrderListHolder {
    final OrderListAdapter owner;
    
    public OrderListHolder(OrderListAdapter orderListAdapter) {
        owner = orderListAdapter;
    }

    TextView loanName;
    TextView loanStatus;
    TextView moneyNum;
    TextView exchangeNum;
    TextView fromView;
    TextView timeView;
    TextView borrowView;
}
