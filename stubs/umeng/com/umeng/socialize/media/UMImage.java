/*
 * Stand-in for the Umeng share/analytics SDK (jar not served by any registry): only the members
 * the app calls, written for this project. See README.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** Image to share, given as a drawable/mipmap resource (nothing is shared here). */
public class UMImage {
    /**
     * This stub ignores both arguments, while Umeng's UMImage takes its image from the given
     * resource.
     */
    public UMImage(Context context, int resId) {
    }
}
