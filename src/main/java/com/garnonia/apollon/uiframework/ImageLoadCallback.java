/*
 * loadImage calls onLoaded once per load, even when no bitmap was shown.
 */
package com.garnonia.apollon.uiframework;

/**
 * NetImageView 加载结束（在主线程调用）。
 */
public interface ImageLoadCallback {

    void onLoaded();
}
