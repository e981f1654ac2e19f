/*
 * Declares empty Robolectric shadows for TabHost and its TabSpec; since they shadow no methods,
 * Robolectric runs the framework's real TabHost code in tests.
 */
package com.garnonia.dsd;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadows never create the tab indicator views, so the tabs would not
 * show in a picture; these empty shadows let the real TabHost code run.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class Spec {}
}
