/*
 * Settings screen that wires the gesture-lock switch, the order-notification switch, the about
 * entry, the password change entries and the logout button to their listeners. onResume syncs both
 * switches from GestureLock and UserPreferences each time the screen becomes visible. Server calls
 * use the BaseBeanActivity request/listener path. setOrderNotify and logout each show progress
 * dialog 0, and handleSuccess or handleFailure dismiss it and branch on the request type. The
 * order-notify preference is written only after the server confirms, and its value comes from the
 * orderNotifyChecked field rather than from the request.
 */
package com.garnonia.dsd.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.R;
import com.garnonia.dsd.app.GestureLock;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.request.LogoutRequest;
import com.garnonia.dsd.http.request.OrderHandPwdRequest;
import com.garnonia.dsd.upgrade.UpdateManager;
import com.garnonia.dsd.upgrade.VersionInfo;
import com.garnonia.dsd.view.account.LoginActivity;
import com.garnonia.dsd.view.main.MainActivity;
import com.garnonia.dsd.widget.SwitchView;

/**
 * 
 * 密码管理页面
 *
 */
public class PwdManageActivity extends BaseBeanActivity implements
		View.OnClickListener {
	private TextView titleView;
	/** 退出登录按钮 **/
	private Button logoutButton;

	private View loginChangeLayout, gestureChangeDivider,
			loginChangeDivider;
	/**
	 * These fields are package-visible, unlike the private ones above, so listener classes in this
	 * package can reach them.
	 */
	View gestureChangeLayout;
	SwitchView gestureSwitch, orderNotifySwitch;
	TextView gestureManageText;
	private VersionInfo upgradeInfo;
	/**
	 * handleSuccess reads this field for request type 19 to decide the stored preference. The
	 * value sent in setOrderNotify is not what gets saved.
	 */
	boolean orderNotifyChecked;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.textView_title_content);
		titleView.setText(R.string.setting);
		findViewById(R.id.layout_back).setVisibility(View.VISIBLE);

		gestureSwitch = (SwitchView) findViewById(R.id.view_switch2);
		gestureChangeLayout = findViewById(R.id.ll_gesture_changeF);
		loginChangeLayout = findViewById(R.id.ll_login_changeF);

		gestureChangeDivider = findViewById(R.id.div_item2);
		loginChangeDivider = findViewById(R.id.div_item3);

		// 订单通知开关和退出登录按键
		orderNotifySwitch = (SwitchView) findViewById(R.id.view_switch1);
		logoutButton = (Button) findViewById(R.id.button_login_out);
		logoutButton.setOnClickListener(this);

		orderNotifySwitch
				.setOnStateChangedListener(new OrderNotifySwitchListener(this));
		
		findViewById(R.id.rl_about).setOnClickListener(new AboutBossClickListener(this));

		gestureManageText = (TextView) findViewById(R.id.gestrue_manage);
		gestureChangeLayout
				.setOnClickListener(new GestureChangeClickListener(this));


		loginChangeLayout
				.setOnClickListener(new PasswordChangeClickListener(
						this));

		gestureSwitch
				.setOnStateChangedListener(new GestureLockSwitchListener(this));

	}

	/**
	 * 退出登录操作
	 */
	private void logout() {
		// Dialog id 0 is the one that handleSuccess and handleFailure dismiss when the request
		// ends.
		DialogHelper.showDialog(this, 0, "order_status");
		LogoutRequest request = new LogoutRequest(this);
		request.setListener(this);
		request.execute();
	}

	@Override
	public void refresh() {

	}

	@Override
	public void handleFailure(int reqType, int code, Object obj, String msg) {
		// The base class handles the failure first, and then the progress dialog is closed so it
		// does not stay on screen.
		super.handleFailure(reqType, code, obj, msg);
		DialogHelper.dismissDialog(this, 0);

	}

	@Override
	public void handleSuccess(int reqType, Object obj, String msg) {
		DialogHelper.dismissDialog(this, 0);
		// 19: 订单通知设置, 27: 退出登录
		if (reqType == 19) {
			if (orderNotifyChecked) {
				// 设置为开
				UserPreferences.getInstance().setOrderNotify(true);
			} else {
				// 设置为关
				UserPreferences.getInstance().setOrderNotify(false);
			}
		} else if (reqType == 27) {
			// On logout success, this opens the login screen and finishes MainActivity and this
			// screen. Preferences are cleared last, so no stored user data is left for the next
			// session.
			ActivityLauncher
					.startActivity(this, new Intent(this, LoginActivity.class));
			ActivityMonitor.getInstance().finishActivity(MainActivity.class);
			finish();
			UserPreferences.getInstance().clear();
		}

	}

	/**
	 * 订单开关操作
	 * 
	 * @param isOpen
	 */
	public void setOrderNotify(boolean isOpen) {
		DialogHelper.showDialog(this, 0, "order_status");
		OrderHandPwdRequest request;
		if (isOpen) {
			// The switch state is sent as the string "true" or "false" under the key
			// orderNotifySw.
			request = new OrderHandPwdRequest(this, "orderNotifySw","true");
		} else {
			request = new OrderHandPwdRequest(this, "orderNotifySw","false");
		}
		request.setListener(this);
		request.execute();
	}

	@Override
	public void back(View v) {
		super.back(v);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_login_out:
			logout();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_manage);
		upgradeInfo=UpdateManager.getLatestVersionInfo();
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This sync runs in onResume rather than onCreate, so changes made on the gesture screens
		// show up when the user returns.
		if (GestureLock.getInstance().isEnabled()) {
			gestureSwitch.setChecked(true);
			gestureChangeLayout.setVisibility(View.VISIBLE);
			gestureChangeDivider.setVisibility(View.VISIBLE);
			gestureManageText.setText(getString(R.string.alter_gesture_password));
		} else {
			gestureSwitch.setChecked(false);
			gestureChangeLayout.setVisibility(View.GONE);
			gestureSwitch.setSelected(false);
		}

		// The switch mirrors the stored preference, so it only changes after a type-19 request has
		// succeeded.
		if (UserPreferences.getInstance().isOrderNotify()) {
			orderNotifySwitch.setChecked(true);
		} else {
			orderNotifySwitch.setChecked(false);
		}
	}

}
