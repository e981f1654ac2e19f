package com.garnonia.dsd.view.mine;

import android.os.Bundle;

/**
 * @description:已放款订单Fragment
 */
public class FragmentLoan extends OrderBaseFragment {


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before super.onActivityCreated so the base class sees "3" when it runs.
        orderType = "3";
        super.onActivityCreated(savedInstanceState);
    }
}
