/*
 * Shows an about screen: onCreate sets the layout, then initViews titles the page, reveals the
 * back button and writes the version line.
 */
package com.garnonia.dsd.view.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.BaseActivity;
import com.garnonia.dsd.R;
import com.garnonia.dsd.utils.AppUtils;

/*
 * @description:关于页面
 */
public class AboutBossActivity extends BaseActivity {
    //标题
    private TextView titleView;
    // 版本号
    private TextView versionView;

    @Override
    public void back(View view) {
        super.back(view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_boss);
        initViews();
    }


    private void initViews() {
        titleView = (TextView) findViewById(R.id.textView_title_content);
        titleView.setText(R.string.about);
        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
        versionView = (TextView) findViewById(R.id.tv_version);
        // Joins the app name, the version name from AppUtils and "版" with no spaces; app name
        // "App" with version "2.1" reads "App2.1版".
        versionView.setText(getString(R.string.app_name) + AppUtils.getVersionName(this) + "版");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }  
}
