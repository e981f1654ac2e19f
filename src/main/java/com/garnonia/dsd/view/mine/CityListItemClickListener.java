/*
 * Item click handler for CityListActivity that shows the tapped row's right_icon image and passes
 * the adapter's CityItem at that position to selectCity.
 */
package com.garnonia.dsd.view.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garnonia.dsd.R;
import com.garnonia.dsd.region.CityItem;

class CityListItemClickListener implements AdapterView.OnItemClickListener {
    final CityListActivity activity;

    CityListItemClickListener(CityListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Only the tapped row's icon is changed here; rows that were selected earlier are not
        // reset by this handler.
        ImageView rightIcon = (ImageView) view.findViewById(R.id.right_icon);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.right_icon);

        // The cast requires the list adapter to hold CityItem objects.
        CityItem item = (CityItem) parent.getAdapter().getItem(position);
        activity.selectCity(item);
    }
}
