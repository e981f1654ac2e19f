package com.garnonia.dsd.view.mine;

import android.os.Bundle;

/**
 * @description:待跟进订单Fragment
 */
public class FragmentFollow extends OrderBaseFragment {


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before super.onActivityCreated so the base class sees "1" when it runs.
        orderType = "1";
        super.onActivityCreated(savedInstanceState);
    }

}
