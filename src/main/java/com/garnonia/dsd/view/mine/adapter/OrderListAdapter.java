/*
 * Binds order entries to rows showing the borrower, the status with an icon, the requested amount,
 * the fee, the source and the apply date. updateOrders replaces or extends the adapter's own list
 * and triggers a redraw. getView inflates a row and caches its views in an OrderListHolder once,
 * then rebinds the texts on each call. The status text is matched against a string array from
 * resources to pick the status icon and, for one status, a different label on the borrow view.
 */
package com.garnonia.dsd.view.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.dsd.R;
import com.garnonia.dsd.http.response.OrderListResponse.OrderInfo;
import com.garnonia.dsd.utils.AppUtils;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OrderInfo> orders = new ArrayList<OrderInfo>();
    private OrderInfo currentOrder;
    /**
     * The array is read once, when the adapter is created, from ActivityMonitor's context rather
     * than the constructor's. A status that matches none of the nine entries checked first reaches
     * index 10, so the array needs at least eleven entries.
     */
    String[] statusNames = ActivityMonitor.getInstance().getContext().getResources()
            .getStringArray(R.array.myorder_status_list);

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * isForce true replaces the list and false appends to it; the list view is then told to
     * redraw.
     */
    public void updateOrders(ArrayList<OrderInfo> list, boolean isForce) {
        if (isForce) {
            orders.clear();
        }
        orders.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderListHolder holder = null;
        if (convertView == null) {
            holder = new OrderListHolder(this);

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_my_order, null);

            holder.loanName = (TextView) convertView
                    .findViewById(R.id.tv_loan_name);
            holder.loanStatus = (TextView) convertView
                    .findViewById(R.id.tv_loan_status);
            holder.moneyNum = (TextView) convertView
                    .findViewById(R.id.tv_money_num);
            holder.exchangeNum = (TextView) convertView
                    .findViewById(R.id.tv_exchange_num);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_loan_time);
            holder.fromView = (TextView) convertView
                    .findViewById(R.id.tv_order_from);
            holder.borrowView = (TextView) convertView
                    .findViewById(R.id.tv_borrow);

            convertView.setTag(holder);
        } else {
            holder = (OrderListHolder) convertView.getTag();
        }

        // currentOrder is a field overwritten on each call, and it describes only the row being
        // bound.
        currentOrder = orders.get(position);
        if (currentOrder.getBorrower() != null) {
            holder.loanName.setText(currentOrder.getBorrower()
                    + context.getString(R.string.d_iloan));
        }
        else {
            // Without a borrower, the resource text is shown with its first character dropped.
            holder.loanName.setText(context.getString(R.string.d_iloan)
                    .substring(1));
        }
        holder.loanStatus.setText(currentOrder.getOrderStatus());
        // This label is reset on each bind because the status-6 branch below swaps in a different
        // one, and recycled rows would keep it.
        holder.borrowView.setText(context.getString(R.string.borrow_money));
        // the status icon depends on which group of the status list the order is in
        if (currentOrder.getOrderStatus().equals(statusNames[3])
                || currentOrder.getOrderStatus().equals(statusNames[4])
                || currentOrder.getOrderStatus().equals(statusNames[5])) {
            // Status entries 3 to 5 get the feedback icon, 0 to 2 the enter icon, 7 to 10 the
            // refuse icon and 6 the pass icon. Bounds are set first because setCompoundDrawables
            // draws a drawable only when its bounds are already set; here they equal its minimum
            // size.
            Drawable draw = ActivityMonitor.getInstance().getContext().getResources()
                    .getDrawable(R.mipmap.feedback);
            draw.setBounds(0, 0, draw.getMinimumWidth(),
                    draw.getMinimumHeight());
            holder.loanStatus.setCompoundDrawables(draw, null, null, null);
        }
        else if (currentOrder.getOrderStatus().equals(statusNames[0])
                || currentOrder.getOrderStatus().equals(statusNames[1])
                || currentOrder.getOrderStatus().equals(statusNames[2])) {
            Drawable draw = ActivityMonitor.getInstance().getContext().getResources()
                    .getDrawable(R.mipmap.enter);
            draw.setBounds(0, 0, draw.getMinimumWidth(),
                    draw.getMinimumHeight());
            holder.loanStatus.setCompoundDrawables(draw, null, null, null);
        }
        else if (currentOrder.getOrderStatus().equals(statusNames[7])
                || currentOrder.getOrderStatus().equals(statusNames[8])
                || currentOrder.getOrderStatus().equals(statusNames[9])
                || currentOrder.getOrderStatus().equals(statusNames[10])) {
            Drawable draw = ActivityMonitor.getInstance().getContext().getResources()
                    .getDrawable(R.mipmap.refuse);
            draw.setBounds(0, 0, draw.getMinimumWidth(),
                    draw.getMinimumHeight());
            holder.loanStatus.setCompoundDrawables(draw, null, null, null);
        }
        else if (currentOrder.getOrderStatus().equals(statusNames[6])) {
            holder.borrowView.setText(context.getString(R.string.fang_money));
            Drawable draw = ActivityMonitor.getInstance().getContext().getResources()
                    .getDrawable(R.mipmap.pass);
            draw.setBounds(0, 0, draw.getMinimumWidth(),
                    draw.getMinimumHeight());
            holder.loanStatus.setCompoundDrawables(draw, null, null, null);
        }

        holder.moneyNum.setText(String.valueOf(currentOrder
                .getLoanApplyAmount()));
        if (currentOrder.getFee() == 0) {
            holder.exchangeNum.setText(String.valueOf(currentOrder.getFee()));
        }
        else
            holder.exchangeNum.setText(String.valueOf(currentOrder.getFee()));
        // The text is cleared when the name is empty, so a recycled row does not show the previous
        // order's source.
        if (!AppUtils.isEmpty(currentOrder.getApplyUserName())) {
            holder.fromView.setText(context.getString(R.string.from)
                    + currentOrder.getApplyUserName());
        } else {
            holder.fromView.setText("");
        }

        // Only the date part of the apply date is shown, after the label taken from resources.
        holder.timeView.setText(context.getString(R.string.tv_time)
                + AppUtils.formatDate("yyyy-MM-dd", currentOrder.getApplyDate()));
        return convertView;
    }
}
