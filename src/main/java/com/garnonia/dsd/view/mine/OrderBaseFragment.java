/*
 * Loads a paged list of orders into a pull-down list on demand, and shows a retry or no-data
 * message in place of the list when needed. onCreateView finds the views, and onActivityCreated
 * attaches the adapter and the pull and load-more listeners. Loading starts through loadData only
 * when this fragment's views exist and the base class's loaded flag is set. loadOrders sends an
 * OrderListRequest with the review flag, 10 and the current pageIndex, and the reply arrives in
 * handleSuccess or handleFailure.
 */
package com.garnonia.dsd.view.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.dsd.R;
import com.garnonia.dsd.http.request.OrderListRequest;
import com.garnonia.dsd.http.response.OrderListResponse;
import com.garnonia.dsd.view.mine.adapter.OrderListAdapter;
import com.garnonia.dsd.widget.PulldownView;

import java.util.ArrayList;

public class OrderBaseFragment extends LazyFragment {
    private static final String TAG = OrderBaseFragment.class
            .getSimpleName();
    private ListView listView;
    protected OrderListAdapter orderAdapter;
    protected PulldownView pulldownView;
    protected TextView loadMoreText;
    private boolean isLoaded;
    protected String orderType;
    /**
     * Count taken from the data of the last valid reply.
     */
    int totalCount;
    /**
     * Page number sent with each request; showOrders passes true to updateOrders only when it is
     * 1.
     */
    int pageIndex = 1;
    OrderListResponse orderResponse;

    private void initViews(View view) {

        pulldownView = (PulldownView) view
                .findViewById(R.id.id_swiperefreshlayout);
        listView = (ListView) view.findViewById(R.id.id_list);
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        loadMoreText = (TextView) view.findViewById(R.id.tv_load);
        loadMoreText.setOnClickListener(new OrderRefreshClickListener(this));
        pulldownView.setColorSchemeResources(R.color.blue_circle_color,
                R.color.red_circle_color);
    }

    private void showOrders(OrderListResponse orderResponse) {
        // Reads the count from the field, not the parameter; when called from handleSuccess, both
        // hold the same reply.
        totalCount = this.orderResponse.getData().getCount();
        ArrayList<OrderListResponse.OrderInfo> orders = (ArrayList<OrderListResponse.OrderInfo>) orderResponse
                .getData().getList();
        int len = orders.size();
        // An empty page hides the whole list, even past page 1, and shows a non-clickable no-data
        // message.
        if (len > 0) {
            loadMoreText.setVisibility(View.GONE);
            pulldownView.setVisibility(View.VISIBLE);
            if (pageIndex == 1) {
                orderAdapter.updateOrders(orders, true);
            } else {
                orderAdapter.updateOrders(orders, false);
            }
        } else {
            pulldownView.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreText.setText(R.string.no_data);
            loadMoreText.setClickable(false);
        }
    }

    void loadOrders(String reviewFlag) {
        OrderListRequest orderRequest = new OrderListRequest(
                getActivity(), reviewFlag, String.valueOf(10),
                String.valueOf(pageIndex));
        orderRequest.setListener(this);
        orderRequest.execute();
    }

    @Override
    public void loadData() {
        // Needs both flags. onCreateView sets isLoaded and then calls this, so a load can start
        // there if loaded is already true.
        if (!isLoaded || !loaded)
            return;
        refreshData();
    }

    public void refreshData() {
        // Posting runs the refresh task later on the pull-down view's thread, not inside this
        // call.
        pulldownView.post(new OrderRefreshTask(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder,
                container, false);
        initViews(view);
        isLoaded = true;
        loadData();
        return view;
    }

    @Override
    public void refresh() {
        refreshData();
    }

    @Override
    public void handleFailure(int requestID, int errCode, Object errStr,
                              String errString) {
        super.handleFailure(requestID, errCode, errStr, errString);
        // Both the refresh and load-more spinners stop. Any exception from setLoading is only
        // printed, so the retry message still appears.
        pulldownView.setRefreshing(false);
        try {
            pulldownView.setLoading(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pulldownView.setVisibility(View.GONE);
        loadMoreText.setVisibility(View.VISIBLE);
        loadMoreText.setText(R.string.mine_load_retry);
        // Unlike the no-data case, the message is clickable, so the click listener set in
        // initViews can react.
        loadMoreText.setClickable(true);
    }

    @Override
    public void handleSuccess(int requestID, Object returnObj,
                              String successString) {
        pulldownView.setRefreshing(false);
        try {
            pulldownView.setLoading(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        orderResponse = (OrderListResponse) returnObj;
        // An invalid reply leaves the list as it was, with the spinners already stopped.
        if (orderResponse.checkResponseValidity()) {
            showOrders(orderResponse);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and pull listeners are set here, after onCreateView has found listView and
        // pulldownView.
        orderAdapter = new OrderListAdapter(getActivity());
        listView.setAdapter(orderAdapter);
        pulldownView.setOnLoadListener(new OrderLoadMoreListener(this));
        pulldownView.setOnRefreshListener(new OrderRefreshListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
