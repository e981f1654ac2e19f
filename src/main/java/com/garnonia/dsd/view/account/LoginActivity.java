/*
 * Login screen that reads the phone number and password, checks them locally, encodes the password
 * and sends a login request, with results arriving in handleSuccess and handleFailure. On success
 * the returned user fields are written into the UserPreferences session, and gesture-lock state is
 * cleared when the account changes. gotoNextPage then picks the next screen from the fromPage
 * intent extra, the lock state and whether certification is needed. The activity is its own
 * TextWatcher for both input fields and enables the login button only while both hold text.
 * errorTime carries the server's failed-attempt count from one attempt to the next.
 */
package com.garnonia.dsd.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.apollon.coreframework.utils.DensityUtil;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.coreframework.utils.PasswordEncoder;
import com.garnonia.apollon.coreframework.utils.ResUtils;
import com.garnonia.dsd.R;
import com.garnonia.dsd.app.GestureLock;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.common.PwdValidator;
import com.garnonia.dsd.common.ResultCode;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.request.LoginRequest;
import com.garnonia.dsd.http.response.CommonResponse;
import com.garnonia.dsd.http.response.LoginResponse;
import com.garnonia.dsd.view.main.MainActivity;
import com.garnonia.dsd.widget.CertificateDialog;

public class LoginActivity extends BaseBeanActivity implements TextWatcher {

	EditText passwordEdit;
	TextView titleView;
	TextView registerView;
	EditText usernameEdit;
	TextView forgetPasswordView;
	String username;
	String password;
	Button nextButton;
	String loginNote;
	/**
	 * Read from the "fromPage" extra in onCreate and -1 when absent; values 1, 2 and 3 pick
	 * branches in onCreate, saveLoginResponse and gotoNextPage.
	 */
	private int fromPage;
	/**
	 * Failed-attempt count taken from the server's invalid-password response; it is reset to 0
	 * when a different account is typed.
	 */
	private int errorTime;
	
	@Override
	public void refresh() {
	}

	@Override
	public void handleFailure(int type, int code, Object obj, String msg) {
		super.handleFailure(type, code, obj, msg);
		DialogHelper.dismissLoading(this, 0);
		// Type 5 results are excluded; for an invalid-password code obj is read as a
		// LoginResponse. The toast shows 4 - errorTime, so errorTime 1 reports 3 attempts left.
		if (type != 5 && code == ResultCode.INVALID_LOGIN_PWD.getCode()) { 
			LoginResponse lgResponse = (LoginResponse)obj;
			errorTime = lgResponse.getData().getErrorTime();
			String errorMsg = String.format(getString(R.string.error_time), 4 - errorTime);
			DialogHelper.showToast(this, errorMsg);
		}
	}

	@Override
	public void handleSuccess(int type, Object obj, String msg) {
		DialogHelper.dismissLoading(this, 0);
		// Type 5 results carry a CommonResponse with an exist flag; type 1 results are acted on
		// only when they are a valid LoginResponse.
		if(type == 5){
			CommonResponse response = (CommonResponse)obj;
			showPhoneNotRegistered(response);
		}else if (type == 1) {
			if (obj instanceof LoginResponse) {
				LoginResponse response = (LoginResponse) obj;
				 if(response.checkResponseValidity()){
					saveLoginResponse(response);
				 }
			} 
		}
	}

	public void showPhoneNotRegistered(CommonResponse response){
		// Any exist value other than the string "1" shows the not-registered toast.
		if(!response.getData().getExist().equals("1"))
		DialogHelper.showToast(this, getString(ResUtils.getStringId(ActivityMonitor.getInstance().getCurrentActivity(), "l_info_phone_number_no_register")));
	}
	
	public void saveLoginResponse(LoginResponse response){
		UserPreferences userSession = UserPreferences.getInstance();
		// userChg becomes true only when the response has a login name and it differs from the
		// stored one; a null name keeps the current session.
		boolean userChg = false;
		
		if((response.getData().getUser().getLoginName() != null) && !response.getData().getUser().getLoginName().equals(userSession.getLoginName())){//new user
			userChg = true;
		}
		
		// Lock and session are cleared before the setters below, so none of the previous account's
		// values survive next to the new ones.
		if(userChg){
			GestureLock.getInstance().clearLock();
			userSession.clear();
		}
		
		// Pages 2 and 3 reset the gesture lock even for the same user; these are also the values
		// for which onCreate finishes every other activity.
		if(fromPage == 2 || fromPage == 3){
			GestureLock.getInstance().resetLock();
		}
		userSession.setLoginToken(response.getData().getLoginToken());
		userSession.setUserId(response.getData().getUser().getUserId());
		userSession.setLoginName(response.getData().getUser().getLoginName());
		userSession.setUserName(response.getData().getUser().getUserName());
		userSession.setOrderNotify(response.getData().getUser().getOrderNotifySw());
		userSession.setUpCert(response.getData().getUser().getIsUploadCert());
		userSession.setCertNoCrypt(response.getData().getUser().getCertNoCrypt());
		userSession.setIndustryValue(response.getData().getUser().getIndustryVal());
		userSession.setIndustryCode(response.getData().getUser().getIndustryCode());
		userSession.setLivingArea(response.getData().getUser().getLivingProAndCity());
		userSession.setImageId(response.getData().getUser().getImageId());
		// Token time is the local clock at the moment the login response is stored.
		userSession.setTokenTime(System.currentTimeMillis());
		userSession.setAcertFlag(response.getData().getUser().getAcertFlag());
		userSession.setUserLevel(response.getData().getUser().getUserLevel());
		userSession.setAcertComment(response.getData().getUser().getAcertComment());
		userSession.setLogin(true);
		// Runs last because gotoNextPage reads GestureLock and UserPreferences.needCertify, which
		// depend on the values written above.
		gotoNextPage(userChg);
	}
	public void onWidgetClick(View view) {
		// Refreshes username and password from the trimmed fields before any branch uses them.
		readInputs();
		Intent intent = new Intent();
		if (view.getId() == R.id.textView_forgetPassword) {// 忘记密码
			// The phone is passed to the forgot-password screen only when it is a valid phone
			// number.
			if(PwdValidator.getInstance().isValidPhone(username))
				intent.putExtra("username", username);
			intent.setClass(this, ForgetPwdActivity.class);
			ActivityLauncher.start(this, intent);
		} else if (view.getId() == ResUtils.getId(ActivityMonitor.getInstance().getCurrentActivity(), "textView_edit")) {// 注册
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			startActivity(registerIntent);
		} else if (view.getId() == ResUtils.getId(ActivityMonitor.getInstance().getCurrentActivity(), "button_xybLoad_next")) {// 登录
			// Checks run in order: length over 16, then phone format, then password format. Only
			// the first failing check shows its toast.
			if(password.length() > 16 ){
				DialogHelper.showToast(this, getResources().getString(
					ResUtils.getStringId(ActivityMonitor.getInstance().getCurrentActivity(), "pwdHint")), Toast.LENGTH_SHORT);
			}else if(!PwdValidator.getInstance().isValidPhone(username)){
			DialogHelper.showToast(this, getResources().getString(
					ResUtils.getStringId(ActivityMonitor.getInstance().getCurrentActivity(), "write_right_phoneNum")), Toast.LENGTH_SHORT);
			}else if(!PwdValidator.getInstance().isValidPwd(password)){
				DialogHelper.showToast(this, getResources().getString(
						ResUtils.getStringId(ActivityMonitor.getInstance().getCurrentActivity(), "write_right_pwd")), Toast.LENGTH_SHORT);
			}else {
				// When a stored login name exists and the typed username differs from it,
				// errorTime restarts at 0, so a count from another account is not carried over.
				if(UserPreferences.getInstance().getLoginName() != null && usernameEdit.getText().toString().trim() != null && !username.equals(UserPreferences.getInstance().getLoginName())){
					errorTime = 0;
				}
				// At errorTime 3 a warning toast is shown, but the login request is still sent.
				if(errorTime == 3){
					DialogHelper.showToast(this, getString(R.string.account_will_lock),Toast.LENGTH_SHORT);
				}
				login("login");
			}
		}
	}

	private void login(String api) {
		// The stored token is blanked before the request goes out.
		DialogHelper.showLoading(this, 0, "login......");
		UserPreferences userSession = UserPreferences.getInstance();
		userSession.setLoginToken("");
		// The field now holds the encoded password; readInputs restores the plain text on the next
		// click.
		password = PasswordEncoder.encode(password);
		LoginRequest request = new LoginRequest(this, username, password);
		request.setListener(this);
		request.execute();
	}

	private void gotoNextPage(boolean userChg) {
		// fromPage 1 with the same user just finishes. fromPage 2 with the same user opens lock
		// setup with the forget_geture flag. Example: a new user arriving from page 1 has userChg
		// true, skips the first three branches and reaches the certification or lock-setup branch.
		if(fromPage == 1 && !userChg){
			closePage();
		}else if(fromPage == 2 && !userChg){
			Intent i = new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("login", true);
			i.putExtra("forget_geture", true);
			i.setClass(this, LockSetupActivity.class);
			ActivityLauncher.start(this, i);
			closePage();
		}else if(GestureLock.getInstance().isLockRequired() && !userChg){
			gotoMainActivity();
		}else{
			// The certification dialog leaves this page open; its two button listeners decide what
			// follows.
			if(UserPreferences.getInstance().needCertify()){
				showCertDialog();
			}else{
				Intent i = new Intent();
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("login", true);
				i.setClass(this, LockSetupActivity.class);
				ActivityLauncher.start(this, i);
				closePage();
			}
		}
	}
	//执行跳转主页
	final void gotoMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		closePage();
	}
	
	private void closePage() {
		finish();
	}
	
	//输入用户名密码后，启用登录按钮
	private void updateLoginButton() {
		// Uses the raw, untrimmed lengths, so a field holding only spaces still counts as filled.
		if (usernameEdit.getText().length() != 0 && passwordEdit.getText().length() != 0) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		updateLoginButton();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, ActivityMonitor is asked to finish all activities it
		// tracks.
		ActivityMonitor.getInstance().finishAll();
	}
	
	//读取用户名密码输入框内容
	private void readInputs() {
		username = usernameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( ResUtils.getLayoutId(ActivityMonitor.getInstance().getCurrentActivity(), "activity_login"));
		initViews();
		// Read after initViews; any value other than 1, 2 or 3 falls through to the general branch
		// in gotoNextPage.
		fromPage = getIntent().getIntExtra("fromPage", -1);
		if(fromPage == 2 || fromPage == 3){
			ActivityMonitor.getInstance().finishAllExcept(LoginActivity.class);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancleRequest();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// temp captures the typed text before the stored name is written. Because trim() never
		// returns null, temp is always written back afterwards, so the typed text wins over the
		// stored login name.
		String temp = usernameEdit.getText().toString().trim();
		//切换应用后保留用户名输入框内容
		if(UserPreferences.getInstance().getLoginName() != null){
			usernameEdit.setText(UserPreferences.getInstance().getLoginName());
			usernameEdit.setSelection(UserPreferences.getInstance().getLoginName().length());
		}
		if(temp != null){
			usernameEdit.setText(temp);
			usernameEdit.setSelection(temp.length());
		}
	}

	private void initViews() {
		passwordEdit = (EditText) findViewById(ResUtils.getId(ActivityMonitor.getInstance().getCurrentActivity(),
				"editText_password"));

		titleView = (TextView) findViewById(R.id.textView_title_content);
		titleView.setText(getString(R.string.app_name));
		registerView = (TextView) findViewById(R.id.textView_edit);
		registerView.setVisibility(View.VISIBLE);
		registerView.setText(R.string.regist);

		// The activity watches both fields, so every edit re-runs updateLoginButton.
		passwordEdit.addTextChangedListener(this);
		usernameEdit = (EditText) findViewById(ResUtils.getId(ActivityMonitor.getInstance().getCurrentActivity(),
				"editText_loginUsername"));
		usernameEdit.addTextChangedListener(this);

		forgetPasswordView = (TextView) findViewById(ResUtils.getId(ActivityMonitor.getInstance().getCurrentActivity(),
				"textView_forgetPassword"));
		
		// nextButton must be assigned before the setText below, because that setText triggers
		// afterTextChanged, which enables or disables nextButton.
		nextButton = (Button) findViewById(ResUtils.getId(ActivityMonitor.getInstance().getCurrentActivity(),
				"button_xybLoad_next"));
		
		if(UserPreferences.getInstance().getLoginName() != null){
		usernameEdit.setText(UserPreferences.getInstance().getLoginName());
		usernameEdit.setSelection(UserPreferences.getInstance().getLoginName().length());
		}
		
		loginNote = getResources().getString(R.string.login_note);
		SpannableString ss = new SpannableString(loginNote);  
		// Spans use fixed character offsets into the login_note string: 19–20, 25–26 and 34–37,
		// with the end exclusive, so the last span covers three characters. Changing the string's
		// text moves what they highlight.
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_note_red)), 19, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体前景色  
		ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this, 18)), 19, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小  
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_note_red)), 25, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体前景色  
		ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this, 18)), 25, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小  
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_note_red)), 34, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体前景色  
		ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this, 18)), 34, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小  
		((TextView) findViewById(R.id.login_note)).setText(ss);
        
	}

	public void showCertDialog() {
		// The dialog cannot be cancelled, so the user must press either the "waite" button
		// (LoginLaterListener) or the "now_ceti" button (LoginEnterListener).
		CertificateDialog certDialog = new CertificateDialog(this,R.style.dialog_can_diy, R.layout.certificate_dialog_layout);
		certDialog.show();
		certDialog.findViewById(R.id.waite).setOnClickListener(new LoginLaterListener(this,certDialog));
		certDialog.findViewById(R.id.now_ceti).setOnClickListener(new LoginEnterListener(this,certDialog));
		certDialog.setCancelable(false);
	}
}
