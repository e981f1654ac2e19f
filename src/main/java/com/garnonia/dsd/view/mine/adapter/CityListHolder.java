/*
 * Caches a city row's two text views and icon, filled once per inflation.
 */
package com.garnonia.dsd.view.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CityListHolder {
	TextView firstName ;
	TextView secondName ;
	ImageView rightIcon ;
}
