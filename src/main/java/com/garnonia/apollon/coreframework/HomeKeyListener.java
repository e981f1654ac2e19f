/*
 * Home-watcher listener bound to a BaseActivity; its home and recent-apps callbacks do nothing.
 */
package com.garnonia.apollon.coreframework;

import com.garnonia.apollon.coreframework.utils.watcher.HomeWatcherListener;

class HomeKeyListener implements HomeWatcherListener {

    final BaseActivity activity;

    HomeKeyListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHomePressed() {
    }

    @Override
    public void onRecentAppsPressed() {
    }
}
