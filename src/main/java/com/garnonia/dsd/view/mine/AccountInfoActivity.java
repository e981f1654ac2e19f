/*
 * Shows the user's funds screen, with two amounts at the top and a paged, pull-to-refresh list of
 * fee records below. Three requests feed it, all reporting back to this activity: the summary, the
 * list page and the rule link. handleSuccess and handleFailure tell them apart by codes 3, 4 and
 * 31. The page and totalCount fields are package-visible, so same-package classes such as the
 * refresh and load listeners can reach them. A failed list load leaves the placeholder text
 * clickable, and tapping it reruns all three requests.
 */
package com.garnonia.dsd.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.coreframework.utils.FormatUtils;
import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.http.request.AccountListRequest;
import com.garnonia.dsd.http.request.FeeRequest;
import com.garnonia.dsd.http.request.ShowRuleRequest;
import com.garnonia.dsd.http.response.FeeListResponse;
import com.garnonia.dsd.http.response.FeeResponse;
import com.garnonia.dsd.http.response.ShowRuleResponse;
import com.garnonia.dsd.utils.AppUtils;
import com.garnonia.dsd.view.mine.adapter.FeeListAdapter;
import com.garnonia.dsd.widget.PulldownView;

import java.util.ArrayList;
import java.util.List;

/**
 * @title:我的资金页面
 */
public class AccountInfoActivity extends BaseBeanActivity {
    final static String TAG = AccountInfoActivity.class.getSimpleName();
    //标题
    private TextView titleView;
    //累计提现金额
    private TextView totalExchangeView;
    //本月累计提现金额
    private TextView monthAddView;
    //规则说明
    private TextView editView;
    private TextView loadView;
    //账目list
    private ListView accountListView;

    PulldownView pulldownView;
    FeeListAdapter adapter;

    private List<FeeListResponse.FeeInfo> feeList = new ArrayList<FeeListResponse.FeeInfo>();

    /**
     * 账户余额
     */
    private double accountAmount;
    /**
     * 当前月份提现总额
     */
    private double currentMonthAmount;

    /**
     * Page number sent with the list request; showFeeList passes true to updateFees only when this
     * is 1.
     */
    int page = 1;
    /**
     * Total record count from the last list response, stored by showFeeList.
     */
    int totalCount;
    private int pageSize = 10;
    private String protocolUrl;


    @Override
    public void back(View view) {
        super.back(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        initViews();
        pulldownView.setOnRefreshListener(new AccountInfoRefreshListener(this));
        pulldownView.setOnLoadListener(new AccountInfoLoadListener(this));
        pulldownView.setColorSchemeResources(R.color.blue_circle_color, R.color.red_circle_color);

        // The adapter is set before refresh() so list results arriving later have an adapter to
        // fill.
        adapter = new FeeListAdapter(this);
        accountListView.setAdapter(adapter);
        refresh();
    }

    private void showFeeList(FeeListResponse response) {

        // The count is stored even when the returned page is empty.
        totalCount = response.getData().getCount();

        // The cast assumes the response list is an ArrayList; any other List type throws
        // ClassCastException here.
        ArrayList<FeeListResponse.FeeInfo> list = (ArrayList<FeeListResponse.FeeInfo>) response.getData().getList();
        // An empty page, whatever the page number, hides the list and shows a non-clickable
        // no-data message.
        if (list.size() > 0) {
            loadView.setVisibility(View.GONE);
            pulldownView.setVisibility(View.VISIBLE);

            if (page == 1) {
                adapter.updateFees(list, true);
            } else {
                adapter.updateFees(list, false);
            }
        } else {
            pulldownView.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            loadView.setClickable(false);
            loadView.setText(getString(R.string.no_data));
        }
    }

    /**
     * 展示我的钱包
     *
     * @return void
     */
    private void showFeeSummary(FeeResponse response) {
        accountAmount = response.getData().getAccountAmount();

        currentMonthAmount = response.getData().getCurrentMonthAmount();

        // Both amounts get two decimals, so 1234.5 becomes "1234.50". These texts replace the
        // intent-supplied ones set in initViews.
        totalExchangeView.setText(FormatUtils.format("#0.00", accountAmount));
        monthAddView.setText(FormatUtils.format("#0.00", currentMonthAmount));
    }

    @Override
    public void handleSuccess(int nRetCode, Object Params, String tag) {
        // Codes match the requests: 4 for the fee list, 3 for the summary, 31 for the rule link;
        // any other code is ignored.
        switch (nRetCode) {
            case 4:
                // Both spinners stop before the list is shown; an exception from setLoading is
                // printed and does not prevent showFeeList.
                pulldownView.setRefreshing(false);
                try {
                	pulldownView.setLoading(false);
                } catch (Exception e) {
                	e.printStackTrace();
                }
                showFeeList((FeeListResponse)Params);
                break;
            case 3:
                showFeeSummary((FeeResponse) Params);
                break;
            case 31:
                protocolUrl = ((ShowRuleResponse)Params).getData().getProtocolUrl();
                break;
        }
    }

    @Override
    public void handleFailure(int errorCode, int statusCode, Object response, String errorMsg) {
        // The base class handles the failure first. Then code 4 swaps the list for a clickable
        // placeholder, so a tap on tv_load calls refreshAll.
        super.handleFailure(errorCode, statusCode,
                response, errorMsg);
        if (errorCode == 4) {
            pulldownView.setRefreshing(false);
            try {
            	pulldownView.setLoading(false);
            } catch (Exception e) {
            	e.printStackTrace();
            }
            pulldownView.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            loadView.setClickable(true);
        } else if (errorCode == 3) {
            DialogHelper.showToast(this, getResources().getString(R.string.get_fee_failed),
                    Toast.LENGTH_SHORT);
        } else if (errorCode == 31) {
        	DialogHelper.showToast(this, getResources().getString(R.string.get_rule_failed),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void refresh() {
    	// The task is posted to the pull-down view, so it runs later on the UI thread, after
    	// onCreate has returned.
    	pulldownView.post(new AccountInfoRefreshTask(this));
    }

    /**
     * 初始化
     *
     * @return void
     */

    private void initViews() {
        titleView = (TextView) findViewById(R.id.textView_title_content);
        titleView.setText(R.string.app_name);
        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
        editView = (TextView) findViewById(R.id.textView_edit);
        editView.setVisibility(View.VISIBLE);
        editView.setText(R.string.rule);
        totalExchangeView = (TextView) findViewById(R.id.textview_total_exchange_num);
        monthAddView = (TextView) findViewById(R.id.textview_this_month_add_num);
        // Amounts passed by the caller show at once and stay until the summary response replaces
        // them; a missing extra leaves the view empty.
        String totalFee = getIntent().getStringExtra("mTotalFee");
        String monthFee = getIntent().getStringExtra("mMonthFee");
        totalExchangeView.setText(totalFee);
        monthAddView.setText(monthFee);
        pulldownView = (PulldownView) findViewById(R.id.id_pulldownView);
        accountListView = (ListView) findViewById(R.id.account_list);
        loadView = (TextView) findViewById(R.id.tv_load);
    }

    /**
     * 跳转到规则页
     *
     * @return void
     */

    private void openProtocol() {
        // Does nothing until a rule response with code 31 has stored the URL.
        if (!AppUtils.isEmpty(protocolUrl)) {
            Intent intent = new Intent();
            intent.setClass(this, WebviewShowActivity.class);
            intent.putExtra("url", protocolUrl);
            ActivityLauncher.startActivity(this, intent);
        }

    }

    /**
     * Dispatches clicks by view id: the edit text opens the rules page and the placeholder reloads
     * everything.
     */
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.textView_edit:
                openProtocol();
                break;
            case R.id.tv_load:
            	refreshAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each of the three responses is handled on its own by its code in handleSuccess or
     * handleFailure.
     */
    final void refreshAll() {
    	requestFeeSummary();
        requestFeeList();
        requestRule();
    }

    private void requestRule() {
        ShowRuleRequest request = new ShowRuleRequest(getActivity());
        request.setListener(this);
        request.execute();
    }

    private void requestFeeSummary() {
        FeeRequest request = new FeeRequest(getActivity());
        request.setListener(this);
        request.execute();
    }

    private void requestFeeList() {

        // Page size and page go as strings, so the first page sends "10" and "1".
        AccountListRequest request = new AccountListRequest(getActivity(), String.valueOf(pageSize), String.valueOf(page));
        request.setListener(this);
        request.execute();
    }
}
