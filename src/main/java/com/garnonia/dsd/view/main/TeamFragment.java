/*
 * Shows the team's member totals and member list, loading them in a fixed chain. loadTeamData
 * opens a progress dialog and requests the count. The count reply (funcId 22) fills the two totals
 * and only then requests the list, whose reply (funcId 23) closes the dialog and fills the
 * adapter. The chain runs when the host activity is created and again on every refresh, which the
 * main tab listener calls when this tab is selected.
 */
package com.garnonia.dsd.view.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanFragment;
import com.garnonia.dsd.http.request.TeamCountRequest;
import com.garnonia.dsd.http.request.TeamListRequest;
import com.garnonia.dsd.http.response.TeamCountResponse;
import com.garnonia.dsd.http.response.TeamListResponse;
import com.garnonia.dsd.view.main.team.TeamListAdapter;

/**
 * 团队
 * 
 */
public class TeamFragment extends BaseBeanFragment {

	private ListView listView;
	private TeamListAdapter adapter;
	private TextView tvTeamCount;
	private TextView tvMonthIncrease;
	private View noDataView;

	private View listDivStart;
	private View listDivEnd;

	private void loadTeamData() {
		DialogHelper.showDialog(
				this.getActivity(), 0,
				"TEAM_FRAGMENT");
		requestTeamCount();
	}

	@Override
	public void handleSuccess(int funcId, Object result, String message) {

		// The list is requested only after a successful count reply, and in this class the dialog
		// is closed only by the list reply.
		if (funcId == 22) {
			showTeamCount(result);
			requestTeamList();
		} else if (funcId == 23) {
			DialogHelper.dismissDialog(
					this.getActivity(), 0);
			showTeamList(result);
		}

	}

	private void showTeamList(final Object result) {
		TeamListResponse response = (TeamListResponse) result;
		// An empty list hides the list and both dividers and shows the no-data view. In that case
		// the adapter is not updated, so it keeps its previous rows.
		if (response.getData().getList().size() > 0) {
			adapter.setData(response.getData().getList());
			listView.setVisibility(View.VISIBLE);
			listDivStart.setVisibility(View.VISIBLE);
			listDivEnd.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			listDivStart.setVisibility(View.GONE);
			listDivEnd.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	private void showTeamCount(Object result) {
		TeamCountResponse response = (TeamCountResponse) result;
		tvTeamCount.setText(response.getData().getMemberSum());
		tvMonthIncrease.setText(response.getData()
				.getCurrentMonthSum());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_team,
				container, false);
		bindViews(root);
		return root;
	}

	private void bindViews(View root) {
		noDataView = root.findViewById(R.id.no_data);
		listDivStart = root.findViewById(R.id.list_div_start);
		listDivEnd = root.findViewById(R.id.list_div_end);
		// The dividers start hidden so that they appear only once a non-empty list arrives.
		listDivStart.setVisibility(View.GONE);
		listDivEnd.setVisibility(View.GONE);
		noDataView = root.findViewById(R.id.no_data);
		tvTeamCount = (TextView) root
				.findViewById(R.id.tx_team_count);
		tvMonthIncrease = (TextView) root
				.findViewById(R.id.tx_month_increase);
		listView = (ListView) root.findViewById(R.id.team_list);
		// The adapter is attached empty and filled later by showTeamList.
		adapter = new TeamListAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	private void requestTeamCount() {
		TeamCountRequest mRequest = new TeamCountRequest(
				getActivity());
		mRequest.setListener(this);
		mRequest.execute();
	}

	private void requestTeamList() {
		TeamListRequest mRequest = new TeamListRequest(
				getActivity());
		mRequest.setListener(this);
		mRequest.execute();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadTeamData();
	}

	@Override
	public void refresh() {
		loadTeamData();

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
