/*
 * Turns a list of team members into ListView rows, each showing a name, a masked phone number, a
 * join date, a member count and an optional badge. setData replaces the whole list and triggers a
 * redraw. getView reuses recycled rows through a ViewHolder kept in each row's tag, then bindView
 * fills that holder from the item at the position.
 */
package com.garnonia.dsd.view.main.team;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnonia.dsd.R;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.response.TeamListResponse.TeamItem;
import com.garnonia.dsd.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TeamListAdapter extends BaseAdapter {
	
	private List<TeamItem> teamItems = new ArrayList<TeamItem>();
	
	private Context context;
	
	public TeamListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Copies the given items into the adapter's own list rather than keeping the caller's list; a
	 * null list throws from addAll.
	 */
	public void setData(List<TeamItem> list) {
		teamItems.clear();
		teamItems.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return teamItems.size();
	}

	@Override
	public Object getItem(int position) {
		return teamItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the list does not apply layout params from the item
			// layout's root.
			convertView = LayoutInflater.from(context).inflate(R.layout.team_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tx_name);
			holder.telView = (TextView) convertView.findViewById(R.id.tx_tel);
			holder.timeView = (TextView) convertView.findViewById(R.id.tx_time);
			holder.teamCountView = (TextView) convertView.findViewById(R.id.tx_team_count);
			holder.identifiedView = (ImageView) convertView.findViewById(R.id.iv_identified);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(holder, teamItems.get(position));
		return convertView;
	}

	private void bindView(ViewHolder holder, TeamItem teamItem) {
		String tel = teamItem.getLoginName();
		String name = teamItem.getUserName();
		String acertFlag = teamItem.getAcertFlag();
		// When the login name equals the user name, the displayed name becomes "未实名". The phone is
		// then masked to its first three and last four characters, so "12345678901" becomes
		// "123****8901".
		if (!TextUtils.isEmpty(tel)) {
			if (tel.equals(teamItem.getUserName())) {
				name = "未实名";
			}
			tel = tel.substring(0, 3) + "****"
					+ tel.substring(tel.length() - 4);
		}
		holder.nameView.setText(name);
		holder.telView.setText(tel);
		holder.timeView.setText(AppUtils.formatTime(teamItem.getCreatedDate(), "yyyy-MM-dd"));
		holder.teamCountView.setText(String.valueOf(teamItem.getTeamMemberSum()));
		// The badge shows only when isUpCert is true and the flag is "1"; it is hidden first, since
		// a recycled row still shows its previous member's badge.
		holder.identifiedView.setVisibility(View.GONE);
		if (UserPreferences.getInstance().isUpCert()) {
			if (!AppUtils.isEmpty(acertFlag)) {
				// 1 已实名
				// 2 未实名
				if (acertFlag.equals("2")) {
					holder.identifiedView.setVisibility(View.GONE);
				} else if (acertFlag.equals("1")) {
					holder.identifiedView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
