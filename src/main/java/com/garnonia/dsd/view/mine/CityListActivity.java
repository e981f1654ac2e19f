/*
 * Lists the cities of the province passed in the "model" extra, sorted with CityNameComparator,
 * with the entry named by R.string.qi_ta moved last. The chosen city is then reported through the
 * event bus.
 */
package com.garnonia.dsd.view.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.BaseActivity;
import com.garnonia.apollon.coreframework.event.EventBus;
import com.garnonia.apollon.coreframework.event.EventMessage;
import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.dsd.R;
import com.garnonia.dsd.region.CityItem;
import com.garnonia.dsd.region.Province;
import com.garnonia.dsd.region.SelectItem;
import com.garnonia.dsd.view.mine.adapter.CityListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * @title:市选择页
 */

public class CityListActivity extends BaseActivity {

    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_list);
        initViews();
    }

    private void initViews() {

        ((TextView) findViewById(R.id.textView_title_content)).setText(R.string.city_list);
        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new CityListItemClickListener(this));
        Province province = (Province) getIntent().getSerializableExtra("model");
        CityListAdapter adapter = new CityListAdapter(this, false);
        // The sort and the move below act on the very list that getCities returns.
        List<CityItem> liCityItems = province.getCities();
        Collections.sort(liCityItems, new CityNameComparator(this));
        CityItem qiTaCity = null;
        // Only the first city whose name equals the R.string.qi_ta text is moved. For sorted [A,
        // X, B] where X is that entry, the list becomes [A, B, X].
        for (int i = 0; i < liCityItems.size(); i++) {
            if (liCityItems.get(i).getName().equals(getString(R.string.qi_ta))) {
                qiTaCity = liCityItems.get(i);
                liCityItems.remove(i);
                break;
            }
        }
        /** 把其他的放在集合的最后 */
        if (qiTaCity != null) {
            liCityItems.add(qiTaCity);
        }
        adapter.setCities(liCityItems);
        listView.setAdapter(adapter);
    }

    /**
     * Posts the choice as a SelectItem under "user_info_event", asks ActivityMonitor to finish
     * ProvinceListActivity, then finishes this activity.
     */
    final void selectCity(CityItem city) {
        EventBus bus = EventBus.getInstance();
        bus.post(new EventMessage(bus, "user_info_event", new SelectItem(city)));
        ActivityMonitor.getInstance().finishActivity(ProvinceListActivity.class);
        finish();
    }


}
