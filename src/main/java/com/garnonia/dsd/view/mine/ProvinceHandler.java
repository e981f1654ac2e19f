/*
 * Handler that calls showProvinces for every message it receives; CityListLoader sends one once
 * provinces are parsed. It uses the looper of the thread that constructs it.
 */
package com.garnonia.dsd.view.mine;

import android.os.Handler;
import android.os.Message;

class ProvinceHandler extends Handler {
    final ProvinceListActivity activity;

    ProvinceHandler(ProvinceListActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showProvinces();
    }
}
