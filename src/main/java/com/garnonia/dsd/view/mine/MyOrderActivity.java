/*
 * Shows the order management screen as a tab strip over a pager of five order fragments, with tab
 * titles taken from a string array resource. onCreate reads "fromPage" from the intent, then finds
 * the views, builds the fragment list and wires adapter, pager and tabs in that order, because
 * setupTabs needs both the views and the filled lists. refresh forwards to each fragment that the
 * support manager holds.
 */
package com.garnonia.dsd.view.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.view.mine.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseBeanActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleText;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles;
    private int fromPage;

    private void initFragments() {
        // The title array and the fragment list go to TabPagerAdapter together. The order of the
        // adds here sets the tab order.
        tabTitles = getResources().getStringArray(R.array.myorder_tab_list);
        fragments.add(new OrderBaseFragment());
        fragments.add(new FragmentFollow());
        fragments.add(new FragmentFeedback());
        fragments.add(new FragmentLoan());
        fragments.add(new FragmentNotPass());

    }

    private void setupTabs() {
        pagerAdapter = new TabPagerAdapter(this,
                getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Runs after setupWithViewPager so the tabs already exist. Each tab with a non-null Tab
        // object gets its custom view from the adapter.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // 获取每个tab
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
            }
        }

        // 设置默认首页
        if (fromPage == 4) {
            viewPager.setCurrentItem(1);
        } else {
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }
    }

    private void initViews(){
        titleText = (TextView) findViewById(R.id.textView_title_content);
        titleText.setText(R.string.order_manage);
        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
        tabLayout = (TabLayout) findViewById(R.id.id_tablayout);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        fromPage = getIntent().getIntExtra("fromPage", -1);
        initViews();
        initFragments();
        setupTabs();
    }
    @Override
    public void refresh() {
        // Every attached fragment is cast to OrderBaseFragment, so each fragment in this manager
        // has to be that type or a subclass.
        List<Fragment> fragments =  getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                OrderBaseFragment orderFragment = (OrderBaseFragment)fragment;
                if (orderFragment != null) {
                    orderFragment.refresh();
                }
            }
        }
    }

    @Override
    public void handleSuccess(int requestID, Object returnObj,
                              String successString) {
    }

    @Override
    public void back(View view) {
        super.back(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
