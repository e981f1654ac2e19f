/*
 * Shows the home tab: personal order counts, platform-wide loan totals and a scrolling line of
 * recent loans. loadHomeData sends two requests with this fragment as listener, and handleSuccess
 * tells their answers apart by type: 10 for the figures and 18 for the marquee. Views are bound in
 * onCreateView and the first load starts in onActivityCreated, so the fields are set before
 * answers arrive; refresh repeats the load. Clicks open either the entry flow or the order list.
 */
package com.garnonia.dsd.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.coreframework.utils.FormatUtils;
import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanFragment;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.request.HomeEnterRequest;
import com.garnonia.dsd.http.request.MarqueeListRequest;
import com.garnonia.dsd.http.response.HomeEnterResponse;
import com.garnonia.dsd.http.response.MarqueeListResponse;
import com.garnonia.dsd.utils.AppUtils;
import com.garnonia.dsd.view.Entering.EnteringActivity;
import com.garnonia.dsd.view.hybrid.HybridActivity;
import com.garnonia.dsd.view.mine.MyOrderActivity;
import com.garnonia.dsd.widget.AutofitTextView;

public class HomeFragment extends BaseBeanFragment implements View.OnClickListener {

    private TextView enteringCountText;
    /**
     * Package-private, unlike the other views, and watched by the HomeTextSizeListener added in
     * initViews.
     */
    AutofitTextView redCountText;
    private TextView doneCountText;
    private TextView marqueeText;
    private TextView todayEnterText;
    private TextView todayEnter2Text;
    private TextView todayEnter3Text;
    private TextView moneyText;
    private TextView money2Text;
    private TextView money3Text;

    /**
     * Both requests share one progress dialog, id 0. The first answer, success or failure,
     * dismisses it, so it can close while the other request is still running.
     */
    private void loadHomeData() {
        DialogHelper.showDialog(getActivity(), 0, "");
        HomeEnterRequest request = new HomeEnterRequest(getActivity());
        request.setListener(this);
        request.execute();

        MarqueeListRequest marqueeRequest = new MarqueeListRequest(getActivity());
        marqueeRequest.setListener(this);
        marqueeRequest.execute();
    }

    private void initViews(View v) {
        v.findViewById(R.id.next_button).setOnClickListener(this);
        enteringCountText = (TextView) v
                .findViewById(R.id.entering_count);
        redCountText = (AutofitTextView) v.findViewById(R.id.red_count);
        doneCountText = (TextView) v.findViewById(R.id.done_count);
        todayEnterText = (TextView) v.findViewById(R.id.today_enter);
        moneyText = (TextView) v.findViewById(R.id.money);

        todayEnter2Text = (TextView) v.findViewById(R.id.today_enter2);
        money2Text = (TextView) v.findViewById(R.id.money2);

        todayEnter3Text = (TextView) v.findViewById(R.id.today_enter3);
        money3Text = (TextView) v.findViewById(R.id.money3);

        marqueeText = (TextView) v.findViewById(R.id.marquee);
        // A TextView scrolls its marquee only while selected or focused, so selection is set up
        // front.
        marqueeText.setSelected(true);

        v.findViewById(R.id.rl_entering).setOnClickListener(this);

        redCountText.getAutofitHelper().addOnTextSizeChangeListener(new HomeTextSizeListener(this));
    }

    /**
     * Must be called after onCreateView, because marqueeText is null before then.
     */
    public void focusMarquee() {
        marqueeText.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_home, container, false);

        initViews(contentView);

        return contentView;
    }

    /**
     * MainActivity.refresh calls this on every fragment it holds; it reruns both requests.
     */
    @Override
    public void refresh() {
        loadHomeData();
    }

    @Override
    public void handleFailure(int type, int id, Object responseBody,
                              String errorMsg) {
        super.handleFailure(type, id, responseBody, errorMsg);
        DialogHelper.dismissDialog(getActivity(), 0);
    }

    /**
     * Both branches cast responseBody according to type, so each type must arrive with its
     * matching response class.
     */
    @Override
    public void handleSuccess(int type, Object responseBody, String errorMsg) {
        DialogHelper.dismissDialog(getActivity(), 0);
        if (type == 10) {
            HomeEnterResponse req = (HomeEnterResponse) responseBody;
            // One format string serves all three of today's platform figures: the amount with
            // pattern #0.00, the order count and the successful-order count.
            String money = getString(R.string.enter_money_today);

            String moneyToday = String.format(money, FormatUtils
                    .formatNumber("#0.00",
                            req.getData().getLoanAmountPlatToday()));
            String pileUoToday = String.format(money, req
                    .getData().getOrderNumPlatToday());
            String doneToday = String.format(money, req
                    .getData().getOrderNumPlatSucToday());

            enteringCountText.setText(req.getData().getOrderNumPer());
            doneCountText.setText(req.getData().getOrderNumPerSuc());

            // The red badge shows the failed-order count only when that count is positive; GONE
            // hides it without leaving space.
            if (req.getData().getOrderNumPerFail() > 0) {
                redCountText.setVisibility(View.VISIBLE);
                redCountText.setText(String.valueOf(req.getData()
                        .getOrderNumPerFail()));
            } else {
                redCountText.setVisibility(View.GONE);
            }

            todayEnterText.setText(moneyToday);
            // The all-time amount uses pattern #0 rather than today's #0.00.
            moneyText.setText(FormatUtils.formatNumber("#0",
                    req.getData().getLoanAmountPlatAll()));

            todayEnter2Text.setText(pileUoToday);
            money2Text.setText(String.valueOf(req
                    .getData().getOrderNumPlat()));

            todayEnter3Text.setText(doneToday);
            money3Text.setText(String.valueOf(req
                    .getData().getOrderNumPlatSuc()));
        } else if (type == 18) {// 获取跑马灯文字
            MarqueeListResponse response = (MarqueeListResponse) responseBody;

            StringBuilder marquee = new StringBuilder();
            // All entries are joined into one string; an empty list leaves the marquee blank.
            for (MarqueeListResponse.UserInfo info : response.getData().getList()) {
                String date = AppUtils.formatDate("yyyy-MM-dd HH:mm:ss", info.getOderTime());
                // Cuts the text at its last colon, which drops the seconds of the yyyy-MM-dd
                // HH:mm:ss pattern and leaves yyyy-MM-dd HH:mm. Text with no colon gives -1, and
                // substring then throws.
                String time = date.substring(0, date.lastIndexOf(":"));
                String userName = info.getUserName();
                // The second character becomes "*", so "abc" shows as "a*c". Names of one
                // character or none are shown as given.
                if (userName.length() > 1) {
                    // Each entry reads as the masked name, the loan name and the time. Trailing
                    // spaces separate it from the next entry on the one scrolling line.
                    marquee.append(userName.charAt(0) + "*" + userName.substring(2)).append(
                            "的" + info.getLoanName() + "贷款，于" + time + "成功放款   ");
                } else {
                    marquee.append(userName).append(
                            "的" + info.getLoanName() + "贷款，于" + time + "成功放款   ");
                }
            }
            marqueeText.setText(marquee.toString());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The first load happens here rather than in onCreate, because the views bound in
        // onCreateView must exist when answers are applied.
        super.onActivityCreated(savedInstanceState);
        loadHomeData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button: // 下一步
                Intent intent = new Intent(getActivity(),
                        HybridActivity.class);
                boolean isUpCert = UserPreferences.getInstance()
                        .isUpCert();
                if (isUpCert) {
                    intent.setClass(getActivity(),
                            HybridActivity.class);
                } else {
                    intent.setClass(getActivity(), EnteringActivity.class);
                    intent.putExtra("to", "to_hyb");
                }
                startActivity(intent);
                break;
            case R.id.rl_entering:
                Intent ordersIntent = new Intent(getActivity(),
                        MyOrderActivity.class);
                ordersIntent.putExtra("fromPage", 4);
                startActivity(ordersIntent);
                break;
            default:
                break;
        }

    }
}
