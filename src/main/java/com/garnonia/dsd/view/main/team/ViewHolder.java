/*
 * Caches one team row's views, set by TeamListAdapter and kept as the row tag.
 */
package com.garnonia.dsd.view.main.team;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	TextView nameView;
	
	TextView telView;
	
	TextView timeView;
	
	TextView teamCountView;
	
	ImageView identifiedView;
}
