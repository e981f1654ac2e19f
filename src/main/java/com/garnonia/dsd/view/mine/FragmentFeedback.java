package com.garnonia.dsd.view.mine;

import android.os.Bundle;

/**
 * @description:已退回订单Fragment
 */
public class FragmentFeedback extends OrderBaseFragment {


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before super.onActivityCreated so the base class sees "2" when it runs.
        orderType = "2";
        super.onActivityCreated(savedInstanceState);
    }
}
