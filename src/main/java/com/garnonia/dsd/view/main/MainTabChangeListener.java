/*
 * Switches the main screen's title bar to match the selected tab and asks that tab's fragment to
 * reload. Tab ids are matched against the activity's tabTitles in the order home, team, mine. Each
 * title is also the fragment's tag, so the fragment is looked up by the same string, and the
 * reload is skipped while that fragment has not been added yet.
 */
package com.garnonia.dsd.view.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TabHost;

import com.garnonia.dsd.R;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // This is stored before the branches, so an id that matches none of the three titles is
        // still recorded, while the title text and edit button keep their previous state.
        this.activity.currentTitle = tabId;
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        Fragment fragment;
        if (tabId.equals(this.activity.tabTitles[0])) {
            fragment = fragmentManager.findFragmentByTag(this.activity.tabTitles[0]);
            if (fragment != null) {
                ((HomeFragment) fragment).focusMarquee();
                ((HomeFragment) fragment).refresh();
            }
            this.activity.titleTextView.setText(this.activity.getString(R.string.app_name));
            this.activity.editTextView.setVisibility(View.GONE);
        } else if (tabId.equals(this.activity.tabTitles[1])) {
            this.activity.editTextView.setVisibility(View.GONE);
            this.activity.titleTextView.setText(this.activity.getString(R.string.title_team));
            fragment = fragmentManager.findFragmentByTag(this.activity.tabTitles[1]);
            if (fragment != null) {
                ((TeamFragment) fragment).refresh();
            }
        } else if (tabId.equals(this.activity.tabTitles[2])) {
            // The edit button is shown only on the third tab; the other two branches hide it.
            this.activity.editTextView.setVisibility(View.VISIBLE);
            this.activity.titleTextView.setText(this.activity.getString(R.string.title_mine));
            fragment = fragmentManager.findFragmentByTag(this.activity.tabTitles[2]);
            if (fragment != null) {
                ((MineFragment) fragment).refresh();
            }
        }
    }
}
