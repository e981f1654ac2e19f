/*
 * Shows provinces to pick from, loading region data through a queued task when the list is empty.
 * onCreate sets the title and shows a loading dialog, then either shows the list at once or queues
 * a CityListLoader built with this activity. The handler field is also created with this activity.
 * showProvinces dismisses the dialog and flattens each area's provinces into one list for the
 * adapter.
 */
package com.garnonia.dsd.view.mine;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.BaseActivity;
import com.garnonia.apollon.coreframework.task.Task;
import com.garnonia.apollon.coreframework.task.TaskManager;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.R;
import com.garnonia.dsd.region.Area;
import com.garnonia.dsd.region.Province;
import com.garnonia.dsd.view.mine.adapter.CityListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份列表
 */
public class ProvinceListActivity extends BaseActivity {

    private ListView listView;
    /**
     * Starts empty; onCreate shows the list directly only if this already holds areas.
     */
    List<Area> provinces = new ArrayList<Area>();

    Handler handler = new ProvinceHandler(this);

    private void loadProvinces() {
        // Uses the same manager name, task name and queue tag as the bank table load in
        // MyBankcardActivity.
        Task provinceTask = new Task(0L, 0L, true,
                "ProvinceListActivity", new CityListLoader(this));
        TaskManager.getInstance("EnteringActivity").addTask(provinceTask, "gallery_task");
    }

    final void showProvinces() {
        DialogHelper.dismissLoading(this, 0);
        // The list view is looked up here rather than in onCreate, so listView stays null until
        // this runs.
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new ProvinceItemClickListener(this));

        List<Province> listProv = new ArrayList<Province>();
        // Provinces are kept in area order. For example, two areas with 3 and 4 provinces give one
        // list of 7.
        for (Area area : provinces) {
            listProv.addAll(area.getProvinces());
        }
        CityListAdapter adapter = new CityListAdapter(this, true);
        adapter.setProvinces(listProv);

        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_list);
        TextView textView = (TextView) findViewById(R.id.textView_title_content);
        textView.setText(R.string.province_list);
        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
        DialogHelper.showLoading(this, 0, "ProvinceListActivity");
        if (provinces.size() > 0) {
            showProvinces();
        } else {
            loadProvinces();
        }
    }
}
