/*
 * Hosts the main screen: a title bar with a setting link, and a FragmentTabHost with home, team
 * and mine tabs. Each onStart fetches the SDK URL; handleSuccess caches the input-order page URL
 * in UserPreferences and handleFailure blanks it. onCreate also runs an update check, and refresh
 * passes a refresh to every fragment.
 */
package com.garnonia.dsd.view.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.base.BaseBeanFragment;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.request.SdkUrlRequest;
import com.garnonia.dsd.http.response.SdkUrlResponse;
import com.garnonia.dsd.upgrade.UpdateManager;

import java.util.List;

public class MainActivity extends BaseBeanActivity {
    private FragmentTabHost tabHost;
    TextView titleTextView;
    TextView editTextView;
    String currentTitle;
    String[] tabTitles;
    /**
     * tabClasses, tabIcons and tabTitles are read by the same index, so tab_list needs at least as
     * many entries as there are classes.
     */
    private Class[] tabClasses = new Class[]{
            HomeFragment.class,
            TeamFragment.class,
            MineFragment.class};

    private LayoutInflater inflater;
    private int[] tabIcons = new int[]{
            R.drawable.selector_home,
            R.drawable.selector_team,
            R.drawable.selector_mine};

    private View createTabView(int position) {
        View view = inflater.inflate(R.layout.tab_item_view, null);
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(tabTitles[position]);
        Drawable drawable = getResources().getDrawable(tabIcons[position]);
        // setCompoundDrawables draws with the drawable's bounds, so the bounds are set to its
        // minimum size first; the icon sits above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);

        return view;
    }

    private void requestSdkUrl() {
        SdkUrlRequest request = new SdkUrlRequest(getActivity());
        request.setListener(this);
        request.execute();
    }

    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.textView_title_content);
        titleTextView.setText(getString(R.string.app_name));

        editTextView = (TextView) findViewById(R.id.textView_edit);
        editTextView.setText(R.string.setting);
        editTextView.setOnClickListener(new PwdManageClickListener(this));

        // inflater must be set before the tab loop, because createTabView uses it.
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab; the tab fragments go into realtabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        int count = tabClasses.length;
        tabTitles = getResources().getStringArray(R.array.tab_list);
        currentTitle = tabTitles[0];
        for (int i = 0; i < count; i++) {
            // Each tab's tag is its title.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, tabClasses[i], null);
        }

        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
    }

    @Override
    public void refresh() {
        // Every fragment is cast to BaseBeanFragment, so the manager must hold only that type; a
        // null list is skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (null != fragments) {
            for (Fragment fragment : fragments) {
                ((BaseBeanFragment) fragment).refresh();
            }
        }
    }

    @Override
    public void handleFailure(int type, int id, Object responseBody,
                              String errorMsg) {
        // Type 24 is the SDK URL request. On failure the cached URL becomes empty, so no earlier
        // URL outlives a failed fetch.
        if (type == 24) {
            UserPreferences.getInstance().setSdkUrl("");
        }
    }

    @Override
    public void handleSuccess(int type, Object responseBody, String errorMsg) {
        if (type == 24) {
            SdkUrlResponse response = (SdkUrlResponse) responseBody;

            SdkUrlResponse.SysCfg cfg = response.getData().getSysCfg();
            // A missing sysCfg leaves the cached URL unchanged.
            if (null != cfg) {
                String url = cfg.getInputOrderPageUrl();
                UserPreferences.getInstance().setSdkUrl(url);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_main);
        initViews();
        UpdateManager updateManager = new UpdateManager(this,
                null);
        updateManager.checkUpdate(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the URL is fetched again each time the screen comes back into
        // view.
        requestSdkUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
