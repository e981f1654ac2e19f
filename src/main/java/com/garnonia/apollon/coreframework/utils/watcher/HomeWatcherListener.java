/*
 * Two callbacks: one when home is pressed, one when recent apps is pressed.
 */
package com.garnonia.apollon.coreframework.utils.watcher;

public interface HomeWatcherListener {

    void onHomePressed();

    void onRecentAppsPressed();
}
