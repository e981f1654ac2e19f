/*
 * Resets a forgotten login password through a phone verification code. Four fields (phone, code,
 * new password, confirmation) feed onWidgetClick, which first copies their trimmed text into
 * fields. It then either requests a code with SendOtpRequest and the "chgPwd" purpose or, when
 * both passwords match and pass PwdValidator, sends a ResetPasswordRequest with the encoded
 * password. Both requests show loading dialog 0, which each response callback dismisses. Success
 * code 11 starts a resend countdown; code 20 saves the phone as the login name and closes the
 * screen.
 */
package com.garnonia.dsd.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.coreframework.utils.PasswordEncoder;
import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.common.PwdValidator;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.request.ResetPasswordRequest;
import com.garnonia.dsd.http.request.SendOtpRequest;
import com.garnonia.dsd.widget.CommonDialogBuilder;

public class ForgetPwdActivity extends BaseBeanActivity {

	private EditText phoneEdit, codeEdit;

	TextView getCodeView;

	private Button nextButton;

	private String phone, code, newPassword, confirmPassword;
	EditText newPwdEdit;
	EditText confirmPwdEdit;
	ImageView notSameIcon;

	/**
	 * Built in initViews with 60000 ms total and 1000 ms ticks, i.e. a 60-second countdown in
	 * one-second steps; started on success code 11 and cancelled in onDestroy.
	 */
	private ForgetPwdCountdownTimer countDownTimer;

	@Override
	public void refresh() {

	}

	private void initViews() {

		findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.textView_title_content))
				.setText(getString(R.string.find_pwd));

		this.phoneEdit = ((EditText) findViewById(R.id.input_tel_edi));
		this.codeEdit = ((EditText) findViewById(R.id.input_vcode_edi));
		this.getCodeView = ((TextView) findViewById(R.id.vcode_again));
		this.nextButton = ((Button) findViewById(R.id.button_checkcode_next));
		this.newPwdEdit = ((EditText) findViewById(R.id.ed_pwd));
		this.confirmPwdEdit = ((EditText) findViewById(R.id.ed_same_pwd));
		this.notSameIcon = ((ImageView) findViewById(R.id.iv_not_same));

		this.countDownTimer = new ForgetPwdCountdownTimer(this, 60000L,
				1000L);

		// A "username" extra pre-fills the phone field and puts the cursor after its last
		// character; without the extra the field starts empty.
		Intent intent = ForgetPwdActivity.this.getIntent();
		if (intent != null) {
			String str = intent.getStringExtra("username");
			if (str != null) {
				phoneEdit.setText(str);
				phoneEdit.setSelection(str.length());
			}
		}
		phoneEdit.addTextChangedListener(new ForgetPwdPhoneWatcher(this));

		codeEdit.addTextChangedListener(new ForgetPwdCodeWatcher(this));
		newPwdEdit.addTextChangedListener(new ForgetPwdTextWatcher(this));
		confirmPwdEdit
				.addTextChangedListener(new ForgetPwdClearWatcher(this));

	}

	/**
	 * 密码不一致提示框
	 */
	private void showPwdUnsameDialog() {
		CommonDialogBuilder builder = new CommonDialogBuilder(this);
		builder.setMessage(R.string.pwd_unsame);
		builder.setPositiveButton(R.string.sure, new ForgetPwdResetListener(this));

		builder.create().show();
	}

	// 找回密码接口
	private void requestFindPwd() {

		DialogHelper.showDialog(ForgetPwdActivity.this, 0,
				"findPwdApi");
		ResetPasswordRequest rp = new ResetPasswordRequest(this, phone,
				code, PasswordEncoder.encode(newPassword));

		rp.setListener(this);

		rp.execute();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_forget_pwd);
		initViews();

	}

	/**
	 * Enabled only when all four fields are non-empty. These lengths are untrimmed, so a field
	 * holding only spaces counts as filled, while readInputs later trims it to an empty string.
	 */
	final void updateNextButton() {

		if (phoneEdit.getText().length() == 0
				|| codeEdit.getText().length() == 0
				|| newPwdEdit.getText().length() == 0
				|| confirmPwdEdit.getText().length() == 0)
			this.nextButton.setEnabled(false);
		else {
			this.nextButton.setEnabled(true);
		}
	}

	public void back(View view) {
		super.back(view);
	}

	/**
	 * 读取输入框数据
	 */
	private void readInputs() {
		// Each value comes from getText().toString(), so none is null and the equals check in
		// onWidgetClick cannot throw on them.
		phone = phoneEdit.getText().toString().trim();
		newPassword = newPwdEdit.getText().toString().trim();
		confirmPassword = confirmPwdEdit.getText().toString().trim();
		code = codeEdit.getText().toString().trim();
	}

	// 获取验证码接口
	private void requestVerifyCode() {

		DialogHelper.showDialog(ForgetPwdActivity.this, 0,
				"ForgetPwdActivity_callReqCodeApi");
		// Sends the phone as stored by readInputs at this click, so the number in the field at
		// that moment is the one used.
		SendOtpRequest sendOtpRequest = new SendOtpRequest(this, phone,
				"chgPwd");

		sendOtpRequest.setListener(this);

		sendOtpRequest.execute();

	}

	// 实现抽象父类方法

	@Override
	public void handleFailure(int statusCode, int businessCode,
			 Object response, String message) {

		// The base class handles the error first; loading dialog 0 is closed afterwards.
		super.handleFailure(statusCode, businessCode, response, message);
		DialogHelper.dismissDialog(this, 0);

	}

	@Override
	public void handleSuccess(int statusCode, Object response, String message) {

		DialogHelper.dismissDialog(ForgetPwdActivity.this, 0);

		// Status 11 follows a code request: the resend label turns grey and the countdown starts.
		// Status 20 follows a reset. Any other code only closes the dialog.
		if (statusCode == 11) {
			getCodeView.setTextColor(getResources().getColor(R.color.grey));
			this.countDownTimer.start();

		} else if (statusCode == 20) {// 找回密码接口
			Toast.makeText(this, getString(R.string.find_pwd_ok),
					Toast.LENGTH_SHORT).show();
			// The phone sent with the reset becomes the saved login name before the screen
			// finishes.
			UserPreferences.getInstance().setLoginName(phone);
			finish();

		}

	}

	public void onDestroy() {
		super.onDestroy();
		this.countDownTimer.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void onWidgetClick(View view) {
		readInputs();

		// readInputs has already run for both buttons, so each request uses the field contents at
		// the moment of the click.
		if (view.getId() == R.id.vcode_again) {
			requestVerifyCode();
			// Focus moves to the code field right after sending, before any response arrives.
			codeEdit.requestFocus();

		} else if (view.getId() == R.id.button_checkcode_next) {

			// Match is checked before validity: with "abc12345" and "abc12346" the mismatch dialog
			// and icon appear and PwdValidator is never called.
			if (newPassword.equals(confirmPassword)) {

				if (PwdValidator.getInstance().isValidPwd(newPassword)) {
					requestFindPwd();
				} else {
					DialogHelper.showToast(this,
							this.getString(R.string.write_right_pwd),
							Toast.LENGTH_SHORT);
				}
			} else {

				showPwdUnsameDialog();
				notSameIcon.setVisibility(View.VISIBLE);

			}

		}
	}
}
