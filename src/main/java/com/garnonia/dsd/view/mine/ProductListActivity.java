/*
 * Lets the user pick an industry from a dictionary list and hands the choice back through the
 * event bus. onCreate sets up the title and list, then sends a dictionary request for
 * "industryInfo" behind a loading dialog. A valid reply fills the list and attaches the item click
 * listener. postUserInfo posts the chosen item as a "user_info_event" message and closes the
 * screen.
 */
package com.garnonia.dsd.view.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.event.EventBus;
import com.garnonia.apollon.coreframework.event.EventMessage;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.http.request.DictionaryListRequest;
import com.garnonia.dsd.http.response.DictionaryResponse;
import com.garnonia.dsd.region.SelectItem;
import com.garnonia.dsd.widget.adapter.HelpMenualAdapter;

/**
 * 选择行业
 */
public class ProductListActivity extends BaseBeanActivity {

    private ListView listView;

    void postUserInfo(SelectItem selectItem) {
        EventBus eventBus = EventBus.getInstance();
        // Any object registered for "user_info_event", such as MyBankcardActivity, receives this
        // message.
        eventBus.post(new EventMessage(eventBus, "user_info_event",
                selectItem));
        finish();
    }

    private void showIndustries(DictionaryResponse dicResponse) {

        HelpMenualAdapter adapter = new HelpMenualAdapter(this);
        adapter.setData(dicResponse.getData().getList());
        listView.setAdapter(adapter);
        // The item click listener is attached only once data has arrived, so earlier taps do
        // nothing.
        listView.setOnItemClickListener(new ProductItemClickListener(this));

    }

    private void initViews() {
        TextView textView = (TextView) findViewById(R.id.textView_title_content);
        textView.setText(R.string.work_name);
        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.pop_list);
    }

    private void loadDictionary() {
        DialogHelper.showLoading(this, 0, "getDictionary");
        DictionaryListRequest dicListRequest = new DictionaryListRequest(this,
                "industryInfo");
        dicListRequest.setListener(this);
        dicListRequest.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        initViews();
        loadDictionary();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void handleSuccess(int requestID, Object returnObj,
                              String successString) {
        // The dialog is dismissed before the validity check, so an invalid reply leaves the list
        // without an adapter.
        DialogHelper.dismissLoading(this, 0);
        DictionaryResponse dicResponse = (DictionaryResponse) returnObj;
        if (dicResponse.checkResponseValidity()) {
            showIndustries(dicResponse);
        }
    }

}
