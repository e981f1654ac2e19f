/*
 * Lets the user confirm the current login password before changing either that password or the
 * gesture password. The typed text is trimmed, checked by PwdValidator, encoded and sent as a
 * CheckOldPasswordRequest. Loading dialog 0 is shown before sending and dismissed in both response
 * callbacks. A success with status code 26 opens LockSetupActivity when the launching intent set
 * the gesture flag, and NewPwdActivity with the returned security code otherwise; either way this
 * screen then closes. Any failure shows a wrong-password dialog instead.
 */
package com.garnonia.dsd.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.coreframework.utils.PasswordEncoder;
import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.common.PwdValidator;
import com.garnonia.dsd.http.request.CheckOldPasswordRequest;
import com.garnonia.dsd.http.response.CommonResponse;
import com.garnonia.dsd.widget.CommonDialogBuilder;

public class ChangePwdActivity extends BaseBeanActivity implements View.OnClickListener {
    EditText passwordEdit;
    private Button nextButton;
    private String oldPassword;
    /**
     * Read once in initViews from the launching intent's "isGuestureChange" extra, false when
     * absent; it picks both the title text and which screen follows a successful check.
     */
    private boolean isGestureChange;
    private TextView titleView;

    @Override
    public void refresh() {
    }

    /**
     * Reads and trims the field at click time and keeps it in oldPassword, which
     * requestOldPwdLogin then encodes. Input rejected by PwdValidator sends nothing and only shows
     * a short toast.
     */
    public void onClick(View view) {
        this.oldPassword = this.passwordEdit.getText().toString().trim();

        if (PwdValidator.getInstance().isValidPwd(this.oldPassword)) {
            requestOldPwdLogin();
        } else {
            DialogHelper.showToast(this, this.getResources().getString(R.string.write_right_pwd), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 验证原密码Activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_pwd);
        initViews();
    }

    /**
     * Enables the next button only when the trimmed text has at least 8 characters: "abc1234" (7)
     * leaves it disabled, "abc12345" (8) enables it. It is not private, so other classes in this
     * package can call it.
     */
    final void updateNextButton() {
        String str = this.passwordEdit.getText().toString().trim();

        if (str.length() == 0 || str.length() < 8) {
            this.nextButton.setEnabled(false);
            return;
        }

        this.nextButton.setEnabled(true);
    }

    /**
     * The security code is forwarded only on the login-password path; the gesture path opens
     * LockSetupActivity without it. finish() runs on both paths, so this screen does not stay
     * behind the next one.
     */
    private void onOldPwdLoginSuccess(CommonResponse response) {
        String securityCode = response.getData().getSecurityCode();
        Intent intent = new Intent();

        if (this.isGestureChange) {
            intent.setClass(this, LockSetupActivity.class);
            ActivityLauncher.launch(this, intent);
        } else {
            DialogHelper.showMessage(this, "旧密码登陆成功");
            intent.setClass(this, NewPwdActivity.class);
            intent.putExtra("security_code", securityCode);
            ActivityLauncher.launch(this, intent);
        }

        finish();
    }

    private void initViews() {
        this.isGestureChange = getIntent().getBooleanExtra("isGuestureChange", false);

        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
        this.passwordEdit = (EditText) findViewById(R.id.editText_password);
        this.nextButton = (Button) findViewById(R.id.button_login_next);
        this.nextButton.setOnClickListener(this);

        this.passwordEdit.addTextChangedListener(new ChangePwdWatcher(this));

        this.titleView = (TextView) findViewById(R.id.textView_title_content);
        this.titleView.setText(this.isGestureChange ? this.getString(R.string.gesture_pwd_change) : this
                .getString(R.string.change_login_pwd));
    }

    // 实现抽象父类方法
    @Override
    public void handleFailure(int statusCode, int businessCode, Object response, String message) {
        // The superclass handler is not called: every failure, whatever its status or business
        // code, is treated as a wrong old password, and the dialog's button is wired to
        // ChangePwdClearListener.
        showWrongPwdDialog();
        DialogHelper.dismissDialog(ChangePwdActivity.this, 0);
    }

    @Override
    public void handleSuccess(int statusCode, Object response, String message) {
        DialogHelper.dismissDialog(ChangePwdActivity.this, 0);

        // Only status code 26 is acted on; any other success code just closes the loading dialog.
        switch (statusCode) {
            case 26: {
                onOldPwdLoginSuccess((CommonResponse) response);
                break;
            }

            default:
                break;
        }
    }

    // 旧密码校验接口
    private void requestOldPwdLogin() {
        // Dialog id 0 pairs with dismissDialog(..., 0) in handleSuccess and handleFailure, so the
        // loader is closed whichever way the request ends.
        DialogHelper.showDialog(ChangePwdActivity.this, 0, "oldPwd_loginApi");
        CheckOldPasswordRequest loginRequest = new CheckOldPasswordRequest(ChangePwdActivity.this,
                PasswordEncoder.encode(oldPassword));

        loginRequest.setListener(this);
        loginRequest.execute();
    }

    public void back(View view) {
        super.back(view);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancleRequest();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the soft keyboard shown each time the screen resumes and resizes the window so the
        // field and button stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void showWrongPwdDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder(this);
        builder.setMessage(R.string.change_pwd_wrong);
        builder.setPositiveButton(R.string.sure, new ChangePwdClearListener(this));
        builder.create().show();
    }
}
