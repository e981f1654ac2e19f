/*
 * Runnable that reads the BankOfDeposit_JSON.txt asset and parses it into
 * MyBankcardActivity.bankMap as a single JSONObject.
 */
package com.garnonia.dsd.view.mine;

import com.garnonia.dsd.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BankOfDepositLoader implements Runnable {
    final MyBankcardActivity activity;

    BankOfDepositLoader(MyBankcardActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        String json = AppUtils.readAsset(activity,
                "BankOfDeposit_JSON.txt");
        try {
            // On a JSONException the stack trace is printed and bankMap keeps whatever value it
            // held before.
            activity.bankMap = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
