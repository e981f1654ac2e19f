/*
 * Single callback given the size before and after a fit; AutofitTextView only calls it when the
 * two differ.
 */
package com.garnonia.dsd.widget;

/**
 * Told by {@link AutofitTextView} when fitting changed its text size (both sizes in pixels).
 */
public interface OnTextSizeChangeListener {

    void onTextSizeChanged(float oldSize, float newSize);
}
