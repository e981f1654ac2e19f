/*
 * Screen for choosing a new password, entered twice. It sends the encoded password together with
 * the security_code intent extra in a ChangePasswordRequest. Watchers on both fields call
 * updateNextButton. A click checks that the two entries match, then checks the password format,
 * then sends the request. A mismatch shows an icon and a dialog handled by NewPwdResetListener,
 * and a type 30 success shows a dialog handled by NewPwdExitListener.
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
import com.garnonia.dsd.http.request.ChangePasswordRequest;
import com.garnonia.dsd.widget.CommonDialogBuilder;

public class NewPwdActivity extends BaseBeanActivity {
    private TextView titleView;
    private Button nextButton;
    EditText newPwdEdit;
    EditText confirmPwdEdit;
    private String newPwd;
    private String confirmPwd;
    /**
     * Taken from the "security_code" extra in onCreate; it stays null when the extra is missing.
     */
    private String securityCode;
    ImageView notSameIcon;

    private void initViews() {
        titleView = (TextView)findViewById(R.id.textView_title_content);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.change_login_pwd));
        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
        newPwdEdit = (EditText)findViewById(R.id.ed_pwd);
        confirmPwdEdit = (EditText)findViewById(R.id.ed_same_pwd);
        nextButton = (Button)findViewById(R.id.button_pwd_next);
        notSameIcon = (ImageView)findViewById(R.id.iv_not_same);
        // Each field gets its own watcher class.
        newPwdEdit.addTextChangedListener(new NewPwdTextWatcher(this));
        confirmPwdEdit.addTextChangedListener(new NewPwdClearWatcher(this));
    }

    @Override
    public void refresh() {

    }

    /**
     * Package-private so the watcher classes can call it; the button is enabled only while both
     * fields hold text.
     */
    final void updateNextButton() {
        if (newPwdEdit.getText().length() != 0 && confirmPwdEdit.getText().length() != 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private void readInputs() {
        newPwd = newPwdEdit.getText().toString().trim();
        confirmPwd = confirmPwdEdit.getText().toString().trim();
    }

    public void onWidgetClick(View view) {
        readInputs();
        if (view.getId() == R.id.button_pwd_next) {
            // Equality is checked on the trimmed text before format, so "abc" against "abd" shows
            // the mismatch icon and dialog even if neither is a valid password.
            if (!newPwd.equals(confirmPwd)) {
                notSameIcon.setVisibility(View.VISIBLE);
                showPwdMismatchDialog();
            } else if (!PwdValidator.getInstance().isValidPwd(newPwd)) {
                DialogHelper.showToast(this, getString(R.string.write_right_pwd), Toast.LENGTH_SHORT);
            } else {
                changePassword();
            }
        }
    }

    private void showPwdMismatchDialog() {
        CommonDialogBuilder dlg = new CommonDialogBuilder(this);
        dlg.setMessage(R.string.pwd_unsame);
        dlg.setPositiveButton(R.string.sure, new NewPwdResetListener(this));
        dlg.create().show();
    }

    private void changePassword() {
        DialogHelper.showLoading(this, 0, "changePwdApi");
        // Only the encoded form of the new password is put into the request.
        final String temppassword = PasswordEncoder.encode(newPwd);
        ChangePasswordRequest request = new ChangePasswordRequest(this, securityCode, temppassword);
        request.setListener(this);
        request.execute();
    }


    private void showChangeSuccessDialog() {
        CommonDialogBuilder dlg = new CommonDialogBuilder(this);
        dlg.setMessage(R.string.find_pwd_ok);
        dlg.setPositiveButton(R.string.sure, new NewPwdExitListener(this));
        dlg.create().show();
    }

    @Override
    public void handleFailure(int type, int code, Object obj, String msg) {
        super.handleFailure(type, code, obj, msg);
        DialogHelper.dismissLoading(this, 0);
    }

    @Override
    public void handleSuccess(int type, Object obj, String msg) {
        DialogHelper.dismissLoading(this, 0);
        switch (type) {
            // Type 30 is the only success type acted on; any other type just closes the loading
            // dialog.
            case 30:
                showChangeSuccessDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void back(View view) {
        super.back(view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pwd);
        Intent intent = getIntent();
        if (intent != null) {
            securityCode = intent.getStringExtra("security_code");
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancleRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume, so the keyboard is shown and the layout resizes around it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
