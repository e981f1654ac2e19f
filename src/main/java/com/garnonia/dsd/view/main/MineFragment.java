/*
 * Shows the signed-in user's profile, balance and bank-card state, and sends taps on its rows to
 * the account, order, bank-card, profile and help screens. When the view is created, the labels
 * are drawn from UserPreferences. Once the host activity exists, refreshAll opens a progress
 * dialog and sends the fee, bank-card and user-info requests, and their replies come back through
 * handleSuccess keyed by funcId. The user-info reply is written into UserPreferences and then
 * redrawn, while the fee and card replies fill fields that later clicks read. An OK return from
 * either bank-card screen re-reads only the card list.
 */
package com.garnonia.dsd.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.BaseActivity;
import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.coreframework.utils.FormatUtils;
import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanFragment;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.request.BankcardListRequest;
import com.garnonia.dsd.http.request.FeeRequest;
import com.garnonia.dsd.http.request.UserInfoRequest;
import com.garnonia.dsd.http.response.CheckBankcardResponse;
import com.garnonia.dsd.http.response.FeeResponse;
import com.garnonia.dsd.http.response.UserInfoResponse;
import com.garnonia.dsd.utils.AppUtils;
import com.garnonia.dsd.view.Entering.EnteringActivity;
import com.garnonia.dsd.view.mine.AccountInfoActivity;
import com.garnonia.dsd.view.mine.HelpMenualActivity;
import com.garnonia.dsd.view.mine.MyBankcardActivity;
import com.garnonia.dsd.view.mine.MyOrderActivity;
import com.garnonia.dsd.view.mine.UserDetailsActivity;

/**
 * 我的
 * 
 */
public class MineFragment extends BaseBeanFragment implements View.OnClickListener {
	private final static String TAG = MineFragment.class.getSimpleName();
	private BaseActivity activity;

	private TextView tvName;
	private TextView tvTel;
	private TextView tvTotalFee;

	private RelativeLayout rlAccount;// 我的账户
	private RelativeLayout rlBankcard;// 我的绑卡
	private TextView tvBankcardBond;
	private RelativeLayout rlOrder;// 我的铺货
	private LinearLayout llLogo;
	private RelativeLayout rlHelp;

	/**
	 * Totals from the last fee reply; they stay 0 until it arrives and are handed to the account
	 * screen on click.
	 */
	private double accountAmount;
	private double currentMonthAmount;
	/**
	 * Set by handleBankcard; together with isUpCert it decides which screen the bank-card row
	 * opens, and bankcardInfo holds the first listed card to pass along.
	 */
	private int bankcardCount;
	private CheckBankcardResponse.BankcardInfo bankcardInfo;

	private ImageView ivIdentified;
	private ImageView ivLevel;
	private TextView errorNote;
	private View noteEnd;
	private boolean dataLoadPending;

	/**
	 * Redraws name, masked phone and certification from what UserPreferences holds now. It reads no
	 * response directly, so it shows whatever the last user-info reply stored.
	 */
	public void showUserInfo() {
		String loginName = UserPreferences
				.getInstance().getLoginName();

		if (AppUtils.isEmpty(
				UserPreferences.getInstance().getUserName())
				|| AppUtils.isEmpty(loginName)) {

			if (AppUtils.isEmpty(
					UserPreferences.getInstance().getUserName()))
				tvName.setText(R.string.not_write);
			else
				tvName.setText(UserPreferences
						.getInstance().getUserName());
			// The login name is masked to its first three and last four characters, e.g.
			// 13812345678 gives "138" + "****" + substring(7) = 138****5678, so it must be at
			// least four characters long.
			if (AppUtils.isEmpty(loginName))
				tvTel.setText(R.string.not_write);
			else
				tvTel.setText(loginName.substring(0, 3) + "****"
						+ loginName.substring(loginName.length() - 4));

		} else {
			// A user name identical to the login name is treated as not filled in, so the
			// not_write label is shown instead of repeating the login name.
			if (UserPreferences.getInstance().getUserName()
					.equals(loginName))
				tvName.setText(getString(R.string.not_write));
			else
				tvName.setText(UserPreferences
						.getInstance().getUserName());
			tvTel.setText(loginName.substring(0, 3)
					+ "****"
					+ loginName.substring(loginName
							.length() - 4));
		}

		// The certificate and level badges are redrawn only once a certificate is uploaded;
		// otherwise they keep the state the layout or an earlier call left.
		if (UserPreferences.getInstance().isUpCert())
			updateCertAndLevel();

	}

	/**
	 * Maps the cert flag to the badge and note. "0" or empty shows the uncertified icon with a
	 * black uncerted note. "2" shows the same icon with the stored comment followed by the failure
	 * text in the note colour. "1" shows the certified icon and hides the note. Any other value
	 * leaves these views untouched.
	 */
	public void updateCertAndLevel() {

		String certedStatus = UserPreferences
				.getInstance().getAcertFlag();
		String level = UserPreferences.getInstance().getUserLevel();
		if ("0".equals(certedStatus)
				|| AppUtils.isEmpty(certedStatus)) {
			ivIdentified.setVisibility(View.VISIBLE);
			ivIdentified.setImageResource(R.mipmap.uncert);
			errorNote.setVisibility(View.VISIBLE);
			noteEnd.setVisibility(View.VISIBLE);
			errorNote.setTextColor(getResources()
					.getColor(R.color.black_text_color));
			errorNote.setText(R.string.uncerted);
		} else if (certedStatus.equals("2")) {
			ivIdentified.setVisibility(View.VISIBLE);
			ivIdentified.setImageResource(R.mipmap.uncert);
			errorNote.setVisibility(View.VISIBLE);
			noteEnd.setVisibility(View.VISIBLE);
			String res = String.valueOf(UserPreferences
					.getInstance().getAcertComment());
			errorNote.setText(res
					+ getResources().getString(
							R.string.certed_failed));
			errorNote.setTextColor(getResources().getColor(
					R.color.text_note));
		} else if (certedStatus.equals("1")) {
			errorNote.setVisibility(View.GONE);
			noteEnd.setVisibility(View.GONE);
			ivIdentified.setVisibility(View.VISIBLE);
			ivIdentified.setImageResource(R.mipmap.certed);
		}

		// "10" and "9" share the vip icon, while "8" and "1" have their own; an empty or any other
		// level leaves ivLevel as it was.
		if (AppUtils.isEmpty(level))
			return;
		if (level.equals("10") || level.equals("9")) {
			ivLevel.setVisibility(View.VISIBLE);
			ivLevel.setImageResource(R.mipmap.vip);
		} else if (level.equals("8")) {
			ivLevel.setVisibility(View.VISIBLE);
			ivLevel.setImageResource(R.mipmap.level8);
		} else if (level.equals("1")) {
			ivLevel.setVisibility(View.VISIBLE);
			ivLevel.setImageResource(R.mipmap.level1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(
				R.layout.fragment_mine, container,
				false);
		bindViews(root);

		return root;
	}

	private void bindViews(View root) {

		tvName = (TextView) root.findViewById(R.id.textview_mine_name);
		tvTel = (TextView) root
				.findViewById(R.id.textview_mine_tel_number);
		tvTotalFee = (TextView) root
				.findViewById(R.id.tv_total_fee_num);
		ivIdentified = (ImageView) root
				.findViewById(R.id.iv_identified);
		ivLevel = (ImageView) root
				.findViewById(R.id.iv_level);
		errorNote = (TextView) root
				.findViewById(R.id.error_note);
		noteEnd = root
				.findViewById(R.id.note_end);

		// Must run after the text and image views above are found, since showUserInfo writes to all
		// of them.
		showUserInfo();
		// Each row is wired to this fragment's onClick, which tells the rows apart by view id.
		rlAccount = (RelativeLayout) root
				.findViewById(R.id.rl_my_accont);
		rlAccount.setOnClickListener(this);
		tvBankcardBond = (TextView) root
				.findViewById(R.id.textview_bankcard_bond);
		rlBankcard = (RelativeLayout) root
				.findViewById(R.id.rl_my_bankcard);
		rlBankcard = (RelativeLayout) root
				.findViewById(R.id.rl_my_bankcard);
		rlBankcard.setOnClickListener(this);
		rlOrder = (RelativeLayout) root
				.findViewById(R.id.rl_my_order);
		rlOrder.setOnClickListener(this);

		llLogo = (LinearLayout) root.findViewById(R.id.ll_mine_logo);
		llLogo.setOnClickListener(this);

		rlHelp = (RelativeLayout) root
				.findViewById(R.id.rl_help);
		rlHelp.setOnClickListener(this);
	}

	@Override
	public void handleSuccess(int funcId, Object result, String message) {
		DialogHelper.dismissDialog(activity, 0);
		// funcId 3 is the fee reply, 7 the card list and 25 the user info. All three requests
		// share dialog 0, so whichever reply arrives first, success or failure, closes it.
		if (funcId == 3) {
			handleFee((FeeResponse) result);
		} else if (funcId == 7) {
			handleBankcard((CheckBankcardResponse) result);
		} else if (funcId == 25) {
			handleUserInfo((UserInfoResponse) result);
		}
	}

	/**
	 * Copies the user fields into UserPreferences only when a user is present, then redraws the
	 * views from them; getData() must not be null.
	 */
	private void handleUserInfo(UserInfoResponse result) {
		UserInfoResponse.User user = result
				.getData().getUser();
		UserPreferences instance = UserPreferences
				.getInstance();
		if (user != null) {
			instance.setLoginToken(result
					.getData().getLoginToken());
			instance.setUserId(result
					.getData().getUser().getUserId());
			instance.setLoginName(result
					.getData().getUser().getLoginName());
			instance.setUserName(result
					.getData().getUser().getUserName());
			instance.setOrderNotify(result
					.getData().getUser().getOrderNotifySw());
			instance.setUpCert(result
					.getData().getUser().getIsUploadCert());
			instance.setCertNoCrypt(result
					.getData().getUser().getCertNoCrypt());
			instance.setIndustryValue(result
					.getData().getUser().getIndustryVal());
			instance.setIndustryCode(result
					.getData().getUser().getIndustryCode());
			instance.setLivingArea(result
					.getData().getUser().getLivingProAndCity());
			instance.setImageId(result
					.getData().getUser().getImageId());
			instance.setAcertFlag(result
					.getData().getUser().getAcertFlag());
			instance.setUserLevel(result
					.getData().getUser().getUserLevel());
			instance.setAcertComment(result
					.getData().getUser().getAcertComment());
			// The labels are redrawn only here, so a reply without a user leaves both the
			// preferences and the labels unchanged.
			showUserInfo();
		}

	}

	@Override
	public void handleFailure(int funcId, int currentState, Object result,
			final String message) {
		super.handleFailure(funcId, currentState, result, message);
		DialogHelper.dismissDialog(activity, 0);
	}

	private void handleFee(FeeResponse result) {
		// Only the overall balance is shown; the month amount is kept for the account screen.
		accountAmount = result.getData()
				.getAccountAmount();
		currentMonthAmount = result.getData()
				.getCurrentMonthAmount();
		tvTotalFee.setText(FormatUtils.format("#0.00", accountAmount));

	}

	/**
	 * Only the first card is kept. An empty list shows the unbonded label; a null list throws.
	 */
	private void handleBankcard(CheckBankcardResponse result) {
		bankcardCount = result.getData().getList().size();
		if (bankcardCount > 0) {
			bankcardInfo = result.getData().getList().get(0);
			tvBankcardBond.setText(R.string.bonded);
		} else {
			tvBankcardBond.setText(R.string.main_unbonded);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// activity must be set before refreshAll, since the dialog and requests use it.
		activity = (BaseActivity) getActivity();

		refreshAll();
	}

	@Override
	public void refresh() {
		// dataLoadPending is set by refreshAll, so once the first load has run, every refresh (for
		// example a tab switch) sends all three requests again, and then the labels are redrawn
		// from the stored preferences.
		if (dataLoadPending) {
			refreshAll();
		}

		showUserInfo();
	}

	/**
	 * Dialog 0 is opened before sending so that the first reply has a dialog to dismiss.
	 */
	private void refreshAll() {
		dataLoadPending = true;
		DialogHelper.showDialog(activity,
				0, "requestData...");
		requestFee();
		requestCheckBankcard();
		requestUserInfo();
	}

	private void requestUserInfo() {
		UserInfoRequest mRequest = new UserInfoRequest(
				activity);
		mRequest.setListener(this);
		mRequest.execute();
	}

	private void requestCheckBankcard() {
		BankcardListRequest mRequest = new BankcardListRequest(
				activity);
		mRequest.setListener(this);
		mRequest.execute();
	}

	private void requestFee() {
		FeeRequest mRequest = new FeeRequest(getActivity());
		mRequest.setListener(this);
		mRequest.execute();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (v.getId() == R.id.rl_my_accont) {// 我的账户
			intent.setClass(activity, AccountInfoActivity.class);
			// Both totals are passed as text in the "#0.00" pattern, using 0 if no fee reply has
			// arrived yet.
			intent.putExtra("mTotalFee", FormatUtils
					.format("#0.00", accountAmount));
			intent.putExtra("mMonthFee", FormatUtils
					.format("#0.00", currentMonthAmount));
			ActivityLauncher.startActivity(getActivity(),
					intent);
		} else if (v.getId() == R.id.rl_my_order) {// 我的铺货
			intent.setClass(activity, MyOrderActivity.class);
			ActivityLauncher.startActivity(getActivity(),
					intent);
		} else if (v.getId() == R.id.rl_my_bankcard) {// 我的银行卡
			// There are four outcomes. With a card and a certificate, the card screen opens with
			// that card (request 2). With a card but no certificate, the entering screen opens
			// with the card attached. Without a card, the empty card screen opens (request 1), or
			// the entering screen opens without card info if there is no certificate.
			if (bankcardCount > 0) {
				if (UserPreferences.getInstance().isUpCert()) {
					openBankcardWithInfo();
					return;
				} else {
					openEntering("to_bank", true);
					return;
				}
			}
			if (UserPreferences.getInstance().isUpCert()) {
				openBankcardPage();
				return;
			} else {
				openEntering("to_bank", false);
				return;
			}

		} else if (v.getId() == R.id.ll_mine_logo) {
			// The header opens user details once a certificate is uploaded, and otherwise the
			// entering screen with target "to_qrcode".
			if (UserPreferences.getInstance().isUpCert())
				ActivityLauncher.startActivity(
						getActivity(), new Intent(
								activity,
								UserDetailsActivity.class));
			else
				openEntering("to_qrcode", false);

		} else if (v.getId() == R.id.rl_help) {
			ActivityLauncher.startActivity(getActivity(),
					new Intent(activity,
							HelpMenualActivity.class));
		}
	}

	/**
	 * Request code 2 marks a return from an existing card and is matched in onActivityResult.
	 */
	private void openBankcardWithInfo() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("mBankInfo", this.bankcardInfo);
		intent.putExtras(bundle);
		intent.setClass(this.activity, MyBankcardActivity.class);
		startActivityForResult(
				intent, 2);
	}

	/**
	 * Request code 1 marks a return from the screen opened without a card.
	 */
	private void openBankcardPage() {
		startActivityForResult(
				new Intent(activity,
						MyBankcardActivity.class), 1);
	}

	/**
	 * The "to" extra carries the caller's target tag ("to_bank" or "to_qrcode"). The card is
	 * attached only when afterBankcard is true, and it is whatever handleBankcard last stored.
	 */
	private void openEntering(String to, boolean afterBankcard) {
		Intent intent = new Intent();
		intent.setClass(activity, EnteringActivity.class);
		intent.putExtra("to", to);
		if (afterBankcard) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("mBankInfo", this.bankcardInfo);
			intent.putExtras(bundle);
		}
		ActivityLauncher.startActivity(getActivity(),
				intent);
	}

	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,
				data);
		// Only an OK result from either card screen re-reads the card list; balance and user info
		// are not reloaded.
		if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2)) {
			requestCheckBankcard();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
