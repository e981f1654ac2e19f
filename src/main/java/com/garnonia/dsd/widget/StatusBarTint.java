/*
 * Places a plain view of the system status bar's height at the top of the window's decor view and
 * lets callers show it and set its colour. The view is added hidden in the constructor. Callers
 * then enable it, give it a colour resource and decide through applyToActivity whether the
 * content's root view keeps out of the system bar area.
 */
package com.garnonia.dsd.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar: a view of the status bar's height laid over
 * the top of the window's decor view.
 */
public class StatusBarTint {

    private final View tintView;

    public StatusBarTint(Activity activity) {
        // Reads the platform's own status bar height dimension by name; if the lookup finds
        // nothing (id 0) the tint view gets height 0 and never shows anything.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        tintView = new View(activity);
        // Starts GONE so adding it to the decor view changes nothing until
        // setStatusBarTintEnabled(true).
        tintView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int colorRes) {
        tintView.setBackgroundResource(colorRes);
    }

    /** With fitSystemWindows the content view is padded so it starts below the status bar. */
    public void applyToActivity(boolean fitSystemWindows, Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Uses the first child of the content frame, which is the layout passed to setContentView;
        // with no child yet it falls back to the frame itself.
        View root = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        root.setFitsSystemWindows(fitSystemWindows);
    }
}
