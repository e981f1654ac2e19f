package com.garnonia.dsd.view.mine;

import android.os.Bundle;

/**
 * @description:未通过Fragment
 */
public class FragmentNotPass extends OrderBaseFragment {


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before super.onActivityCreated so the base class sees "4" when it runs.
        orderType = "4";
        super.onActivityCreated(savedInstanceState);
    }

}
