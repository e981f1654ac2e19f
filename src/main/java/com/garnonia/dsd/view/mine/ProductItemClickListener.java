/*
 * Item click handler for ProductListActivity that shows the tapped row's right_icon, wraps the
 * adapter's DictionaryItem in a SelectItem, and hands it to postUserInfo.
 */
package com.garnonia.dsd.view.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garnonia.dsd.R;
import com.garnonia.dsd.http.response.DictionaryResponse;
import com.garnonia.dsd.region.SelectItem;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final ProductListActivity activity;

    ProductItemClickListener(ProductListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Only the tapped row's icon is made visible; icons on other rows are left as they were.
        ImageView rightIcon = (ImageView) view.findViewById(R.id.right_icon);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.right_icon);

        // The adapter must hold DictionaryResponse.DictionaryItem objects for this cast to
        // succeed.
        DictionaryResponse.DictionaryItem dic = (DictionaryResponse.DictionaryItem) parent.getAdapter().getItem(position);
        SelectItem item = new SelectItem(dic);
        activity.postUserInfo(item);
    }
}
