/*
 * Item click handler for the orders list in OrderBaseFragment: it takes the OrderInfo at the
 * tapped position and opens HybridActivity with that order's rmgsOrderId, using the fragment's
 * host activity as context.
 */
package com.garnonia.dsd.view.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.dsd.http.response.OrderListResponse;
import com.garnonia.dsd.view.hybrid.HybridActivity;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderBaseFragment fragment;

    OrderItemClickListener (OrderBaseFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item at this position must be an OrderListResponse.OrderInfo, or the cast fails.
        OrderListResponse.OrderInfo order = (OrderListResponse.OrderInfo) parent.getItemAtPosition(position);

        Intent intent = new Intent();
        String rmgsOrderId = order.getRmgsOrderId();

        // fragment.getActivity() is the context, so the fragment must be attached when the click
        // arrives.
        intent.setClass(fragment.getActivity(), HybridActivity.class);
        // HybridActivity receives the order id under the request_id key.
        intent.putExtra("request_id", rmgsOrderId);
        ActivityLauncher.startActivity(fragment.getActivity(), intent);
    }
}
