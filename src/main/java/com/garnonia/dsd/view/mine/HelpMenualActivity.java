/*
 * Shows a help-center list. onCreate requests the help entries, and handleSuccess dismisses the
 * progress dialog. For a valid response, showMenuals flattens the three entry groups into one
 * list. Row clicks go to HelpMenualItemClickListener, which receives that same list, and
 * openHelpPage opens WebviewShowActivity with a title and URL. refresh repeats the request, and a
 * new adapter is built once the response arrives.
 */
package com.garnonia.dsd.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.http.request.HelpMenuRequest;
import com.garnonia.dsd.http.response.HelpMenualResponse;
import com.garnonia.dsd.widget.adapter.HelpMenualAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpMenualActivity extends BaseBeanActivity {
    private ListView listView;

    @Override
    public void back(View view) {
        super.back(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        initViews();
        requestMenuals();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.textView_title_content)).setText(R.string.help_center);
        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.pop_list);
    }

    private void requestMenuals() {
        // Dialog id 0 is shown before the request and dismissed with the same id in handleSuccess.
        DialogHelper.showDialog(this, 0, "getHelpMenual");
        HelpMenuRequest request = new HelpMenuRequest(HelpMenualActivity.this);
        request.setListener(this);
        request.execute();
    }

    @Override
    public void refresh() {
        requestMenuals();
    }

    @Override
    public void handleSuccess(int nRetCode, Object Params, String tag) {
        DialogHelper.dismissDialog(HelpMenualActivity.this, 0);
        HelpMenualResponse response = (HelpMenualResponse) Params;
        if (response.checkResponseValidity()) {
            showMenuals(response);
        }
    }

    private void showMenuals(HelpMenualResponse response) {
        List<HelpMenualResponse.MenualInfo> menuList = new ArrayList<HelpMenualResponse.MenualInfo>();
        // Expects at least three groups; get(2) throws IndexOutOfBoundsException on fewer, and any
        // group past the third is ignored.
        List<List<HelpMenualResponse.MenualInfo>> allMenu = response.getData().getList();
        List<HelpMenualResponse.MenualInfo> upMenus = allMenu.get(0);
        List<HelpMenualResponse.MenualInfo> midMenus = allMenu.get(1);
        List<HelpMenualResponse.MenualInfo> btmMenus = allMenu.get(2);
        // Each entry is tagged with its group, "up", "mid" or "btn", and the order is kept. Groups
        // of 2, 3 and 1 entries give 6 rows, the first 2 tagged "up".
        for (HelpMenualResponse.MenualInfo temp : upMenus) {
            temp.setFrom("up");
            menuList.add(temp);
        }

        for (HelpMenualResponse.MenualInfo temp : midMenus) {
            temp.setFrom("mid");
            menuList.add(temp);
        }
        for (HelpMenualResponse.MenualInfo temp : btmMenus) {
            temp.setFrom("btn");
            menuList.add(temp);
        }
        HelpMenualAdapter adapter = new HelpMenualAdapter(this);
        // The adapter is attached before setData, and the click listener gets menuList so row
        // positions map to entries.
        listView.setAdapter(adapter);
        adapter.setData(menuList);
        listView.setOnItemClickListener(new HelpMenualItemClickListener(this, menuList));
    }

    final void openHelpPage(String title, String url) {
        Intent intent = new Intent();
        intent.setClass(HelpMenualActivity.this, WebviewShowActivity.class);
        // The entry's URL goes in "url" and its title in "problem" for WebviewShowActivity to
        // read.
        intent.putExtra("url", url);
        intent.putExtra("problem", title);
        ActivityLauncher.startActivity(HelpMenualActivity.this, intent);
    }
}
