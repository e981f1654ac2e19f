/*
 * Item click handler for HelpMenualActivity that looks up the clicked MenualInfo in the list given
 * to it and opens that entry's URL through openHelpPage, using its problem text as the title.
 */
package com.garnonia.dsd.view.mine;

import android.view.View;
import android.widget.AdapterView;

import com.garnonia.dsd.http.response.HelpMenualResponse;

import java.util.List;

class HelpMenualItemClickListener implements AdapterView.OnItemClickListener {
	final HelpMenualActivity activity;
	HelpMenualResponse.MenualInfo selected;
	final List list;

	HelpMenualItemClickListener(HelpMenualActivity activity, List list){
		this.activity = activity;
		selected = new HelpMenualResponse.MenualInfo();
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the supplied list, not the adapter, so that list must match the
		// adapter's order.
		selected = (HelpMenualResponse.MenualInfo) list.get(position);
		String url = selected.getUrl();
		String title = selected.getProblem();

		activity.openHelpPage(title, url);
	}
}
