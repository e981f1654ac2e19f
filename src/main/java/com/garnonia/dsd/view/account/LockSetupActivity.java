/*
 * Runs the 3×3 gesture lock screen in two roles chosen from intent extras: setting a new gesture,
 * which needs the same drawing twice, and checking a stored gesture to log in. onPatternComplete
 * drives both: drawings under 6 cells are rejected unless confirming, the first accepted drawing
 * is copied into firstPattern and turned into a digit string, and isConfirming marks the next
 * drawing as the confirmation. A matching check sends CurrentPhoneRequest, whose success copies
 * the returned user data into UserPreferences; a matching confirmation saves the digit string
 * through GestureLock. Buttons on the page lead to the login screen or the main screen.
 */
package com.garnonia.dsd.view.account;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.R;
import com.garnonia.dsd.app.GestureLock;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.common.ResultCode;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.request.CurrentPhoneRequest;
import com.garnonia.dsd.http.response.LoginResponse;
import com.garnonia.dsd.view.main.MainActivity;
import com.garnonia.dsd.widget.CertificateDialog;
import com.garnonia.dsd.widget.LockPatternView;
import com.garnonia.dsd.widget.PatternCell;
import com.garnonia.dsd.widget.PatternDisplayMode;
import com.garnonia.dsd.widget.PatternListener;

import java.util.ArrayList;
import java.util.List;

public class LockSetupActivity extends BaseBeanActivity implements View.OnClickListener, PatternListener {
    LockPatternView lockPatternView;
    TextView tipTitleView;
    TextView gestureTipView;
    /**
     * From the "login" extra; when set it keeps the back layout hidden or not shown.
     */
    boolean isLogin;
    /**
     * Copy of the first accepted drawing; null means the next drawing is handled as a first one.
     */
    List<PatternCell> firstPattern;
    private boolean isForgetGesture;
    private Button loginButton;
    private Button forgetPwdButton;
    /**
     * From the "check" extra; with a stored gesture it puts the screen in gesture-login mode, and
     * it also makes the back key do nothing.
     */
    private boolean isCheck;

    /**
     * True once a first drawing has been accepted for confirmation; while true, the 6-cell minimum
     * is not applied.
     */
    boolean isConfirming = false;
    private TextView editTextView;
    private View backIconView;
    private int minPatternSize = 4;
    private TextView backTextView;
    /**
     * Digits of the first accepted drawing; compared with the stored gesture in check mode and
     * saved after a matching confirmation.
     */
    private String patternCode;
    private GestureLock lockManager = GestureLock.getInstance();

    Handler handler = new Handler();

    /**
     * Copies each user field from the response into UserPreferences, stamps the token time with
     * the current clock and marks the user logged in. MainActivity is launched only when the
     * intent carried "isWelcome"; in every case this screen then finishes.
     */
    private void onLoginSuccess(LoginResponse loginResult) {
        UserPreferences userPre = UserPreferences.getInstance();
        userPre.setLoginToken(loginResult.getData().getLoginToken());
        userPre.setUserId(loginResult.getData().getUser().getUserId());
        userPre.setLoginName(loginResult.getData().getUser().getLoginName());
        userPre.setUserName(loginResult.getData().getUser().getUserName());
        userPre.setOrderNotify(loginResult.getData().getUser().getOrderNotifySw());
        userPre.setUpCert(loginResult.getData().getUser().getIsUploadCert());
        userPre.setCertNoCrypt(loginResult.getData().getUser().getCertNoCrypt());
        userPre.setIndustryValue(loginResult.getData().getUser().getIndustryVal());
        userPre.setIndustryCode(loginResult.getData().getUser().getIndustryCode());
        userPre.setLivingArea(loginResult.getData().getUser().getLivingProAndCity());

        userPre.setImageId(loginResult.getData().getUser().getImageId());

        userPre.setAcertFlag(loginResult.getData().getUser().getAcertFlag());
        userPre.setUserLevel(loginResult.getData().getUser().getUserLevel());
        userPre.setAcertComment(loginResult.getData().getUser().getAcertComment());

        userPre.setTokenTime(System.currentTimeMillis());
        userPre.setLogin(true);
        if (this.getIntent().getBooleanExtra("isWelcome", false)) {
            ActivityLauncher.launch(this, new Intent(this, MainActivity.class));
        }
        finish();
    }

    private void initViews() {

        // Three intent flags decide the layout and later behaviour, each false when absent.
        isCheck = getIntent().getBooleanExtra("check", false);

        isLogin = getIntent().getBooleanExtra("login", false);// 是否从登录进来的

        isForgetGesture = getIntent().getBooleanExtra("forget_geture", false);

        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);

        tipTitleView = (TextView) findViewById(R.id.draw_lock_gesture);
        gestureTipView = (TextView) findViewById(R.id.gesture_input_tip);
        gestureTipView.setVisibility(View.INVISIBLE);
        TextView titleView = (TextView) findViewById(R.id.textView_title_content);
        loginButton = (Button) findViewById(R.id.account_login);
        forgetPwdButton = (Button) findViewById(R.id.forget_password_btn);

        loginButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        View bottomBarView = findViewById(R.id.bottom_bar);

        View layout_back = findViewById(R.id.layout_back);

        backIconView = findViewById(R.id.view_back_ic);
        backTextView = (TextView) findViewById(R.id.textView_back);
        backIconView.setVisibility(View.VISIBLE);

        backTextView.setText(getString(R.string.back));
        editTextView = (TextView) findViewById(R.id.textView_edit);
        editTextView.setText(getString(R.string.ignore));
        editTextView.setOnClickListener(this);

        // With a stored gesture and isCheck, the login button and bottom bar show and the skip
        // label is hidden. With a stored gesture but no check, the back layout hides for login or
        // forget-gesture entries. Without a stored gesture, the back layout is shown unless
        // isLogin is set.
        if (lockManager.hasGesture()) {
            tipTitleView.setText(R.string.top_message);

            if (isCheck) {
                loginButton.setVisibility(View.VISIBLE);

                titleView.setText(R.string.gesture_pwd_login);
                bottomBarView.setVisibility(View.VISIBLE);
                editTextView.setVisibility(View.GONE);

            } else {
                if (isLogin || isForgetGesture) {
                    layout_back.setVisibility(View.GONE);

                } else {
                    layout_back.setVisibility(View.VISIBLE);
                }
                editTextView.setVisibility(View.VISIBLE);
                bottomBarView.setVisibility(View.GONE);
                backIconView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.lock_gesture);
            }

        } else {
            if (!isLogin) {
                layout_back.setVisibility(View.VISIBLE);
            }

            bottomBarView.setVisibility(View.GONE);

            titleView.setText(R.string.lock_gesture);
            editTextView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Clears the drawing for another try without touching firstPattern or isConfirming.
     */
    private void resetPattern() {
        lockPatternView.clearPattern();
        lockPatternView.reset();
    }

    /**
     * Called in this file only after the drawn code matched the stored gesture locally; the
     * request itself carries no pattern data.
     */
    private void requestLockSetup() {
        DialogHelper.showDialog(LockSetupActivity.this, 0, "lock_set_up");
        CurrentPhoneRequest rp = new CurrentPhoneRequest(LockSetupActivity.this);
        rp.setListener(this);
        rp.execute();
    }

    @Override
    public void refresh() {
    }

    private void clearPatternView() {
        lockPatternView.setmPatternDisplayMode(PatternDisplayMode.ResetMode);
        lockPatternView.clearPattern();
        // 强制刷新,实现视图更新
        lockPatternView.invalidate();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();

        switch (view.getId()) {
            // Skip: with no gesture stored it records that set-up was skipped. The certificate
            // dialog replaces the jump to MainActivity only when the certificate is neither
            // uploaded nor previously skipped.
            case R.id.textView_edit: {
                if (!lockManager.hasGesture()) {
                    UserPreferences.getInstance().setGestureJump(true);
                }

                if (!UserPreferences.getInstance().isUpCert() && !UserPreferences.getInstance().isCertiJump()) {
                    showCertDialog();
                } else {
                    intent.setClass(this, MainActivity.class);
                    ActivityLauncher.launch(this, intent);
                    finish();
                }

                break;
            }

            // Both bottom buttons open LoginActivity, with fromPage 3 or 2, then drop the stored
            // gesture and close this screen; the gesture is cleared after the launch call.
            case R.id.account_login: {

                intent.setClass(this, LoginActivity.class);
                intent.putExtra("fromPage", 3);
                ActivityLauncher.launch(this, intent);
                GestureLock.getInstance().clearGesture();
                finish();
                break;
            }
            case R.id.forget_password_btn: {

                intent.setClass(this, LoginActivity.class);
                intent.putExtra("fromPage", 2);
                ActivityLauncher.launch(this, intent);
                GestureLock.getInstance().clearGesture();
                finish();

                break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_lock_setup);
        initViews();
        // The listener is attached after initViews has found the view; resetPattern then starts
        // from an empty grid.
        lockPatternView.setOnPatternListener(this);
        this.resetPattern();

    }

    @Override
    public void handleFailure(int statusCode, int businessCode, Object response, String message) {
        // Any failure drops the stored gesture and the first drawing and clears the grid, so the
        // next drawing starts from scratch. The wrong-login-token code also finishes the screen,
        // and the base handler still runs afterwards in every case.
        GestureLock.getInstance().clearGesture();
        firstPattern = null;
        clearPatternView();
        DialogHelper.dismissDialog(this, 0);

        if (businessCode == ResultCode.GESTURE_WRONG_LOGINTOKEN.getCode()) {

            finish();
        }
        super.handleFailure(statusCode, businessCode, response, message);
    }


    @Override
    public void handleSuccess(int statusCode, Object response, String message) {
        // No status code is checked: every success is handled as a login response.
        DialogHelper.dismissDialog(LockSetupActivity.this, 0);
        onLoginSuccess((LoginResponse) response);
    }

    @Override
    public void onPatternStart(List<PatternCell> pattern) {

    }

    /**
     * Saves patternCode, the digits of the first drawing, since the confirming drawing already
     * equalled it cell for cell. LockSetupCheckTask then runs on a new plain thread, not on the UI
     * thread.
     */
    public void onSetupSuccess() {
        lockPatternView.clearPattern();
        lockManager.saveGesture(
                patternCode);
        Toast.makeText(this, getString(R.string.info_setting_success), Toast.LENGTH_SHORT)
                .show();
        gestureTipView.setText(R.string.gesture_pwd_set_ok);
        gestureTipView.setVisibility(View.VISIBLE);

        showRightIcon();

        LockSetupCheckTask checkTask = new LockSetupCheckTask(this);
        new Thread(checkTask).start();

    }

    @Override
    public void onPatternComplete(List<PatternCell> pattern) {

        // The 6-cell minimum applies only before confirming: a 5-cell first drawing shows
        // gesture_error in check mode or minPwdCount otherwise and is discarded, while a 5-cell
        // confirmation goes on to the comparison.
        if (!isConfirming && pattern.size() < 6) {
            if (isCheck) {
                gestureTipView.setText(R.string.gesture_error);
                gestureTipView.setVisibility(View.VISIBLE);
            } else {
                gestureTipView.setText(R.string.minPwdCount);
                gestureTipView.setVisibility(View.VISIBLE);
            }
            resetPattern();
            return;

        }
        // 第一次保存密码
        if (firstPattern == null) {

            firstPattern = new ArrayList<PatternCell>(pattern);
            StringBuffer sb = new StringBuffer();

            // 按行列把每个点映射为 1-9 的数字
            for (int i = 0; i < firstPattern.size(); i++) {
                // The chain equals row × 3 + column + 1: row 1, column 2 gives 6, and a path down
                // the left column then along the bottom row (1, 4, 7, 8, 9) becomes "14789". A
                // cell outside rows and columns 0–2 adds no digit.
                PatternCell dot = firstPattern.get(i);
                if (dot.getRow() == 0 && dot.getColumn() == 0) {
                    sb.append(1);
                } else if (dot.getRow() == 0 && dot.getColumn() == 1) {
                    sb.append(2);
                } else if (dot.getRow() == 0 && dot.getColumn() == 2) {
                    sb.append(3);
                } else if (dot.getRow() == 1 && dot.getColumn() == 0) {
                    sb.append(4);
                } else if (dot.getRow() == 1 && dot.getColumn() == 1) {
                    sb.append(5);
                } else if (dot.getRow() == 1 && dot.getColumn() == 2) {
                    sb.append(6);
                } else if (dot.getRow() == 2 && dot.getColumn() == 0) {
                    sb.append(7);
                } else if (dot.getRow() == 2 && dot.getColumn() == 1) {
                    sb.append(8);
                } else if (dot.getRow() == 2 && dot.getColumn() == 2) {
                    sb.append(9);
                }
            }

            patternCode = sb.toString();

            // Check mode compares with the stored gesture through GestureLock. A mismatch clears
            // firstPattern so the next drawing is checked afresh, and the return skips the confirm
            // logic either way.
            if (lockManager.hasGesture() && isCheck) {
                // 检验手势密码

                if (lockManager.checkGesture(
                        patternCode)) {

                    requestLockSetup();
                } else {
                    String errorStr = getString(R.string.gesture_error);
                    gestureTipView.setText(errorStr);
                    gestureTipView.setVisibility(View.VISIBLE);
                    showWrongIcon();
                    firstPattern = null;
                }
                return;
            }

            // 设置手势密码时保存原始密码
            if (!lockManager.hasGesture()
                    || isForgetGesture) {

                // Set-up path: prompt for the second drawing, hide the back icon and switch to
                // confirming; firstPattern is kept so the next drawing is compared with it.
                tipTitleView.setText(R.string.draw_lock_gesture_again);
                gestureTipView.setVisibility(View.INVISIBLE);
                backIconView.setVisibility(View.GONE);
                isConfirming = true;

                resetPattern();
                return;

            }
        }

        // 重复输入,确认密码
        if (isConfirming) {

            // 两次密码是否相符
            if (firstPattern.equals(pattern)) {
                // Cells must match in the same order. On a mismatch ResetPatternTask drops
                // firstPattern, so set-up starts again from the first drawing.
                onSetupSuccess();
            } else {

                // A mismatched confirmation leaves isConfirming true; showWrongIcon then starts
                // ResetPatternTask.
                gestureTipView.setVisibility(View.VISIBLE);
                gestureTipView.setText(getString(R.string.gesture_pwd_not_compare));
                showWrongIcon();

            }

        } else {

            // 非"重复输入",则保存第一次的密码,并要求重复输入
            clearPatternView();
            // Reached, for example, when a gesture exists and neither isCheck nor isForgetGesture
            // is set: the first drawing is kept and the grid cleared without the set-up prompts,
            // and the next drawing is compared as a confirmation.
            isConfirming = true;

        }

    }

    @Override
    public void back(View view) {
        super.back(view);
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternProgress() {

    }

    public void showRightIcon() {
        // Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
        // draws nothing for a drawable with empty bounds.
        Drawable drawable = getResources().getDrawable(R.mipmap.gusture_pwd_right_iron);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        gestureTipView.setCompoundDrawables(drawable, null, null, null);
    }

    public void showWrongIcon() {
        Drawable drawable = getResources().getDrawable(R.mipmap.gusture_pwd_wrong_iron);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        gestureTipView.setCompoundDrawables(drawable, null, null, null);

        // Turns the drawn path red and the view into Wrong mode, redraws it, then hands the reset
        // to ResetPatternTask on a new background thread.
        Paint paint = lockPatternView.getmPathPaint();
        paint.setColor(getResources().getColor(R.color.red_circle_color));
        lockPatternView.setmPathPaint(paint);
        lockPatternView.setmPatternDisplayMode(PatternDisplayMode.Wrong);
        lockPatternView.invalidate();

        new Thread(new ResetPatternTask(this)).start();
    }

    public void showCertDialog() {
        // The dialog offers two buttons, handled by LockSetupLaterListener and
        // LockSetupEnterListener; as it cannot be cancelled, one of them has to be picked.
        CertificateDialog certericateDialog = new CertificateDialog(this, R.style.dialog_can_diy,
                R.layout.certificate_dialog_layout);
        certericateDialog.show();
        certericateDialog.findViewById(R.id.waite).setOnClickListener(
                new LockSetupLaterListener(this, certericateDialog));

        certericateDialog.findViewById(R.id.now_ceti).setOnClickListener(
                new LockSetupEnterListener(this, certericateDialog));

        certericateDialog.setCancelable(false); // 设置对话框不可取消
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // In check mode the back key is ignored, so gesture login can only be left through this
        // screen's own controls.
        if (!isCheck) {
            super.onBackPressed();
        }

    }

}
