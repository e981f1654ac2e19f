package com.garnonia.dsd.view.main;

import android.util.TypedValue;

import com.garnonia.dsd.widget.OnTextSizeChangeListener;

/**
 * Applies a text size to the home fragment's mainText.
 */
class HomeTextSizeListener implements OnTextSizeChangeListener {
	final HomeFragment fragment;

	HomeTextSizeListener(HomeFragment fragmentgrah) {
		fragment = fragmentgrah;
	}

	@Override
	public void onTextSizeChanged(float oldSize, float newSize) {
		// COMPLEX_UNIT_PX takes the value as raw pixels, with no sp or dp scaling.
		this.fragment.mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				oldSize);
	}
}
