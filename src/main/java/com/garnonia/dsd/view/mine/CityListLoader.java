/*
 * Runnable that reads json_city_list.txt and parses it with CityParser into
 * ProvinceListActivity.provinces, then sends an empty message to the activity's handler.
 */
package com.garnonia.dsd.view.mine;

import android.os.Message;

import com.garnonia.dsd.region.CityParser;
import com.garnonia.dsd.utils.AppUtils;

class CityListLoader implements Runnable {
    final ProvinceListActivity activity;

    CityListLoader(ProvinceListActivity activity ){
        this.activity = activity;
    }

    @Override
    public void run() {
        String json = AppUtils.readAsset(activity, "json_city_list.txt");
        activity.provinces = CityParser.parse(json);
        // The message carries no data and acts only as a signal; provinces is assigned before it
        // is sent.
        Message msg = Message.obtain();
        activity.handler.sendMessage(msg);
    }
}
