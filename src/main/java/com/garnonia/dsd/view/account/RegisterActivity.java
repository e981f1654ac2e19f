/*
 * Registration screen collecting a phone number, an SMS code, a password and its confirmation,
 * with requests chained through handleSuccess by type. Sending a code first checks the phone; a
 * type 17 result with exist 0 triggers an OTP request, and the type 11 result starts a 60-second
 * countdown. Submitting sends a SetPasswordRequest; its type 6 result triggers a login with the
 * same credentials. The type 1 result is written into the session, the gesture lock is reset and
 * lock setup opens. The loading dialog stays up across each chain and is dismissed at its end or
 * on any failure.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.request.CheckPhoneRequest;
import com.garnonia.dsd.http.request.LoginRequest;
import com.garnonia.dsd.http.request.SendOtpRequest;
import com.garnonia.dsd.http.request.SetPasswordRequest;
import com.garnonia.dsd.http.response.CheckTelephoneResponse;
import com.garnonia.dsd.http.response.LoginResponse;

import java.util.Date;

public class RegisterActivity extends BaseBeanActivity implements TextWatcher {
    EditText phoneEdit;
    EditText checkCodeEdit;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    TextView resendCodeView;
    TextView agreeView;
    Button nextButton;
    /**
     * Created in initViews, started on the type 11 result, and cancelled in both onDestroy and
     * saveRegisterResponse.
     */
    private RegisterCountdownTimer countDownTimer;
    /**
     * Reset to 0 whenever an OTP request is sent.
     */
    int sendCount = 0;
    private long lastSendTime = 0;
    private long requestTime = 0;

    private void initViews() {
        View back = findViewById(R.id.layout_back);
        back.setVisibility(View.VISIBLE);
        TextView titleView = (TextView)findViewById(R.id.textView_title_content);
        titleView.setText(getString(R.string.app_name));

        phoneEdit = (EditText)findViewById(R.id.input_tel_edi);
        checkCodeEdit = (EditText)findViewById(R.id.input_vcode_edi);
        passwordEdit = (EditText)findViewById(R.id.input_psw_edi);
        confirmPasswordEdit = (EditText)findViewById(R.id.veryfy_psw_edit);
        resendCodeView = (TextView)findViewById(R.id.vcode_again);
        nextButton = (Button)findViewById(R.id.button_checkcode_next);

        agreeView = (TextView)findViewById(R.id.checkbox_agree);
        String str = getResources().getString(R.string.agree);
        SpannableString ss = new SpannableString(str);
        // Spans cover characters 7–10 and 12–15 of the agree string, four characters each with the
        // end exclusive, in light blue at 13dp. They depend on that string's text.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue)), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体前景色
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this, 13)), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue)), 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体前景色
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this, 13)), 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        agreeView.setText(ss);
        agreeView.setOnClickListener(new RegisterProtocolListener(this));

        ImageView iv = (ImageView)findViewById(R.id.veryfy_psw);
        iv.setOnClickListener(new RegisterPwdToggleListener(this));

        // 1000 * 60 gives 60000 ms in total with a 1000 ms tick, so 60 ticks.
        countDownTimer = new RegisterCountdownTimer(this, 1000 * 60, 1000);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
        bindTextWatchers();
        // Starts at creation time and is moved forward each time an OTP request is sent.
        lastSendTime = currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // countDownTimer is created in initViews, called from onCreate.
        countDownTimer.cancel();
    }

    private void bindTextWatchers() {
        // The button starts disabled, and the watchers then enable it only once all four fields
        // hold text.
        nextButton.setEnabled(false);
        checkCodeEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        confirmPasswordEdit.addTextChangedListener(this);
    }

    private void updateNextButton() {
        if (phoneEdit.getText().length() != 0 && checkCodeEdit.getText().length() != 0
            && passwordEdit.getText().length() != 0 && confirmPasswordEdit.getText().length() != 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void handleFailure(int type, int code, Object obj, String msg) {
        // Dismisses before the base handling so a loading dialog left by any chained request
        // always closes on failure.
        DialogHelper.dismissLoading(this, 0);
        super.handleFailure(type, code, obj, msg);
    }

    @Override
    public void handleSuccess(int type, Object obj, String msg) {
        if (type == 17) {
            CheckTelephoneResponse response = (CheckTelephoneResponse) obj;
            // exist 0 sends an OTP with purpose "reg", and the loading dialog stays up until the
            // type 11 result. Any other value closes it and reports that the phone already exists.
            if (response.getData().getExist() == 0) {
                SendOtpRequest request = new SendOtpRequest(this, phoneEdit.getText().toString(), "reg");
                request.setListener(this);
                request.execute();
                lastSendTime = currentTimeMillis();
                sendCount = 0;
            } else {
                DialogHelper.dismissLoading(this, 0);
                DialogHelper.showToast(this, getString(R.string.phone_exist));
            }
        } else if (type == 11){
            DialogHelper.dismissLoading(this, 0);
            // The resend view turns grey while the countdown runs.
            resendCodeView.setTextColor(getResources().getColor(ResUtils.getColorId(getActivity(), "grey")));
            countDownTimer.start();
        } else if (type == 6) {
            // Password set; the loading dialog from submitRegister stays up through this follow-up
            // login.
            loginNewAccount();
        } else if (type == 1) {
            DialogHelper.dismissLoading(this, 0);

            saveRegisterResponse((LoginResponse) obj);

        }
    }

    public void saveRegisterResponse(LoginResponse response){
        UserPreferences userSession = UserPreferences.getInstance();
        // Unlike the login screen, the session is not cleared first, and fewer user fields are
        // written.
        userSession.setLogin(true);
        userSession.setLoginToken(response.getData().getLoginToken());
        userSession.setUserId(response.getData().getUser().getUserId());
        userSession.setLoginName(response.getData().getUser().getLoginName());
        userSession.setUserName(response.getData().getUser().getUserName());
        userSession.setOrderNotify(response.getData().getUser().getOrderNotifySw());
        userSession.setUpCert(response.getData().getUser().getIsUploadCert());
        userSession.setTokenTime(System.currentTimeMillis());
        userSession.setAcertFlag(response.getData().getUser().getAcertFlag());
        userSession.setUserLevel(response.getData().getUser().getUserLevel());
        userSession.setAcertComment(response.getData().getUser().getAcertComment());
        // Finishes any LoginActivity tracked by ActivityMonitor before lock setup opens.
        ActivityMonitor.getInstance().finishActivity(LoginActivity.class);
        countDownTimer.cancel();
        // The new account starts with the lock cleared, disabled and its gesture erased, then
        // LockSetupActivity opens with login=true.
        GestureLock.getInstance().clearLock();
        GestureLock.getInstance().disable();
        GestureLock.getInstance().clearGesture();
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("login", true);
        i.setClass(this, LockSetupActivity.class);
        ActivityLauncher.start(this, i);
        finish();
    }

    public void onWidgetClick(View view) {
        if (view.getId() == R.id.vcode_again) {
            sendCheckCode();
        } else if (view.getId() == R.id.button_checkcode_next) {
            submitRegister();
        }
    }

    private void sendCheckCode() {
        // 手机号为空或无效
        if(phoneEdit.getText().length() == 0 || !PwdValidator.getInstance().isValidPhone(phoneEdit.getText().toString())){
            DialogHelper.showToast(this, getString(R.string.invalid_phone));
            return;
        }
        //check phone
        DialogHelper.showLoading(this, 0, "WriteCheckCodeActivity_callReqCodeApi");
        CheckPhoneRequest request = new CheckPhoneRequest(this, phoneEdit.getText().toString());
        request.setListener(this);
        request.execute();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateNextButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void submitRegister() {
        // Checks phone format, then password format, then equality. The code field is only
        // required to be non-empty, which the button state already ensures.
        if (!PwdValidator.getInstance().isValidPhone(phoneEdit.getText().toString())) {
            DialogHelper.showToast(this, getString(R.string.write_right_phoneNum), Toast.LENGTH_SHORT);
        }else if (!PwdValidator.getInstance().isValidPwd(passwordEdit.getText().toString())) {
            DialogHelper.showToast(this, getString(R.string.write_right_pwd), Toast.LENGTH_SHORT);
        }else if (passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            DialogHelper.showLoading(this, 0, "WriteCheckCodeActivity_callReqCodeApi");
            String phone = phoneEdit.getText().toString();
            String code = checkCodeEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            // The plain password is encoded here, and loginNewAccount encodes it again from the
            // field for the follow-up login.
            final String temppassword = PasswordEncoder.encode(password);
            SetPasswordRequest request = new SetPasswordRequest(this, phone, code, temppassword);
            request.setListener(this);
            request.execute();
        }  else {
            DialogHelper.showToast(this, getString(R.string.psw_is_dif));
        }
    }

    /**
     * Same value as System.currentTimeMillis(), taken from a new Date.
     */
    private long currentTimeMillis(){
        Date d = new Date();
        return d.getTime();
    }

    private void loginNewAccount(){
        UserPreferences userSession = UserPreferences.getInstance();
        // The stored token is blanked before the login request, as on the login screen.
        userSession.setLoginToken("");
        String password = passwordEdit.getText().toString();
        final String temppassword = PasswordEncoder.encode(password);
        LoginRequest request = new LoginRequest(this, phoneEdit.getText().toString(), temppassword);
        request.setListener(this);
        request.execute();
    }
}
