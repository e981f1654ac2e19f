package com.garnonia.dsd.view.main;

import android.util.TypedValue;

import com.garnonia.dsd.widget.OnTextSizeChangeListener;

/**
 * Applies the fitted text size to the home fragment's red count badge.
 */
class HomeTextSizeListener implements OnTextSizeChangeListener {
	final HomeFragment fragment;

	HomeTextSizeListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextSizeChanged(float oldSize, float newSize) {
		// COMPLEX_UNIT_PX takes the value as raw pixels, with no sp or dp scaling.
		this.fragment.redCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				newSize);
	}
}
