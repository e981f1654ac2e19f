/*
 * Click handler on RegisterActivity that opens WebviewShowActivity through ActivityLauncher. It
 * passes a fixed registration-protocol page address as "url" and the login_protocal string as
 * "problem".
 */
package com.garnonia.dsd.view.account;

import android.content.Intent;
import android.view.View;

import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.dsd.R;
import com.garnonia.dsd.view.mine.WebviewShowActivity;

class RegisterProtocolListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterProtocolListener(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WebviewShowActivity.class);
        intent.putExtra("url", "http://www.app-service.example/m/protocol/reg.html");
        // The string is resolved from resources at click time, so it follows the current locale.
        intent.putExtra("problem", activity.getString(R.string.login_protocal));
        ActivityLauncher.start(activity, intent);
    }
}
