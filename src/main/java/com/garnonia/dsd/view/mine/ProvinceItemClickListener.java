/*
 * Item click handler that opens CityListActivity for the tapped Province and passes it as the
 * model extra.
 */
package com.garnonia.dsd.view.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garnonia.dsd.region.Province;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final ProvinceListActivity activity;

    ProvinceItemClickListener(ProvinceListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Province province = (Province) parent.getAdapter().getItem(position);
        Intent intent = new Intent(activity, CityListActivity.class);
        // putExtra accepts the Province as a Serializable or Parcelable, and CityListActivity
        // reads it back under model.
        intent.putExtra("model", province);
        activity.startActivity(intent);
    }
}
