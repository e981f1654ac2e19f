/*
 * Drives the login, registration, password and gesture-lock screens through AppRunner against the
 * stub server, reading results from toasts, alerts, screens and stored preferences. draw turns
 * cell numbers into touch events on LockPatternView, so gestures are entered as on a device.
 * restart closes the runner and launches a new one, which lets tests check what a cold start does
 * with a stored login and gesture. close first waits for the app's HTTP threads to settle, so
 * replies do not reach screens that are already gone.
 */
package com.garnonia.dsd.view.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.garnonia.dsd.AppRunner;
import com.garnonia.dsd.R;
import com.garnonia.dsd.app.GestureLock;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.view.Entering.EnteringActivity;
import com.garnonia.dsd.view.main.MainActivity;
import com.garnonia.dsd.view.mine.PwdManageActivity;
import com.garnonia.dsd.view.mine.WebviewShowActivity;
import com.garnonia.dsd.widget.CertificateDialog;
import com.garnonia.dsd.widget.LockPatternView;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Cell numbers are row × 3 + column, so 0, 1, 2, 4, 6, 7, 8 are the top row, the centre and
     * the bottom row: a Z.
     */
    private static final int[] Z = {0, 1, 2, 4, 6, 7, 8};
    /**
     * Not final because restart swaps in a new runner.
     */
    private AppRunner app = new AppRunner();

    @After
    public void close() {
        quiet();
        app.close();
    }

    /** Lets the replies still on their way arrive while the screens that asked are alive. */
    private void quiet() {
        int[] calm = {0};
        // Polls for threads named dsd-http that are running. Any such thread resets the counter;
        // it must stay quiet for three polls in a row, within 20 seconds. The one-element array
        // lets the lambda change the count.
        app.waitFor(() -> (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("dsd-http")
                && t.getState() == Thread.State.RUNNABLE) ? calm[0] = 0 : ++calm[0]) > 2, 20_000);
    }

    private String str(int id, Object... args) {
        return app.app.getString(id, args);
    }

    private String text(int id) {
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    private void toast(String expected) {
        assertTrue("toast " + expected, app.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10_000));
    }

    private AlertDialog alert(int msg) {
        String m = str(msg);
        // Waits for an alert that is showing and has exactly this message, not just any latest
        // dialog.
        assertTrue(m, app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && m.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 10_000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the positive button of the message dialog in front. */
    private void ok(int msg) {
        alert(msg).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's effect is then taken up by the zero-length wait before the test checks the
        // screen.
        app.waitFor(() -> true, 0);
    }

    private void restart() {
        // Goes through close, so pending replies are awaited first; stored login and gesture state
        // carry over into the new launch.
        close();
        app = new AppRunner();
        app.launch();
    }

    /** Draws the cells (row * 3 + column) on the gesture screen in front. */
    private void draw(int... cells) {
        LockPatternView v = ((LockSetupActivity) app.top()).lockPatternView;
        // The grid is a square of side 3s, centred in the view. For a 300 × 400 view, s = 100 and
        // the rows start at y = 50, so cell 4 is touched at (150, 200).
        float s = Math.min(v.getWidth(), v.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (v.getWidth() - 3 * s) / 2 + (cells[i] % 3 + 0.5f) * s, y = (v.getHeight() - 3 * s) / 2 + (cells[i] / 3 + 0.5f) * s;
            // All events share one time t; the first cell is a DOWN, later cells are MOVEs, and UP
            // is sent at the last cell.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        app.waitFor(() -> true, 0);
    }

    /** Logs the certified seed agent in and sets the Z gesture. */
    private void loginWithGesture() {
        app.launch();
        app.logIn("13800001111", "agent1234");
        app.waitForScreen(LockSetupActivity.class);
        // Drawn twice: once to set the gesture and once to confirm it.
        draw(Z);
        draw(Z);
        app.waitForScreen(MainActivity.class);
    }

    @Test
    public void loginOpensGestureSetup() {
        AppRunner.server().reset();
        app.launch();
        app.logIn("13800001111", "agent1234");
        LockSetupActivity lock = app.waitForScreen(LockSetupActivity.class);
        assertTrue(lock.isLogin);
        assertEquals("13800001111", UserPreferences.getInstance().getLoginName());
        assertTrue(UserPreferences.getInstance().isLogin());
        // Gesture setup reached from login has no back control.
        assertEquals(View.GONE, lock.findViewById(R.id.layout_back).getVisibility());
        app.click(R.id.textView_edit);
        app.waitForScreen(MainActivity.class);
        // Skipping setup records the skip and leaves no gesture stored.
        assertTrue(UserPreferences.getInstance().isGestureJump());
        assertFalse(GestureLock.getInstance().hasGesture());
    }

    @Test
    public void loginChecksCountsWrongPasswordsAndLocks() {
        AppRunner.server().reset();
        app.launch();
        // Over-long passwords, 10-digit phones and an all-digit password are refused before any
        // login attempt, each with its own toast.
        app.logIn("13800001111", "agent12345678901234");
        toast(str(R.string.pwdHint));
        app.logIn("1380000111", "agent1234");
        toast(str(R.string.write_right_phoneNum));
        app.logIn("13800001111", "12345678");
        toast(str(R.string.write_right_pwd));
        // Each wrong password toasts the attempts left (3, 2, 1) with no alert yet. The next one
        // toasts account_will_lock and shows the account_locked alert.
        for (int left = 3; left > 0; left--) {
            app.logIn("13800001111", "agent0000");
            toast(str(R.string.error_time, left));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        app.logIn("13800001111", "agent0000");
        assertEquals(str(R.string.account_will_lock), ShadowToast.getTextOfLatestToast());
        ok(R.string.account_locked);
        app.logIn("13800001111", "agent1234");
        // Once locked, even the right password only brings the alert back and the login screen
        // stays.
        alert(R.string.account_locked);
        assertTrue(app.top() instanceof LoginActivity);
    }

    @Test
    public void registerBySmsCode() {
        AppRunner.server().reset();
        app.launch();
        app.waitForScreen(LoginActivity.class);
        app.click(R.id.textView_edit);
        app.waitForScreen(RegisterActivity.class);
        app.type(R.id.input_tel_edi, "13900001234");
        app.click(R.id.vcode_again);
        TextView again = app.top().findViewById(R.id.vcode_again);
        assertTrue(app.waitFor(() -> again.getText().toString().endsWith(str(R.string.info_re_try)), 10_000));
        assertFalse(again.isClickable());
        // The resend button counts down and is not clickable. After 61 seconds it reads
        // info_re_get again and is clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(str(R.string.info_re_get), again.getText().toString());
        assertTrue(again.isClickable());
        app.type(R.id.input_vcode_edi, AppRunner.server().lastCode("13900001234"));
        app.type(R.id.input_psw_edi, "abcd1234");
        app.type(R.id.veryfy_psw_edit, "abcd1234");
        app.click(R.id.button_checkcode_next);
        // Registration logs in directly and goes to gesture setup. Skipping it leads the
        // uncertified user to the certification dialog and entry with "to" set to to_main.
        assertTrue(app.waitForScreen(LockSetupActivity.class).isLogin);
        assertEquals("13900001234", UserPreferences.getInstance().getLoginName());
        assertTrue(UserPreferences.getInstance().isLogin());
        app.click(R.id.textView_edit);
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificateDialog, 10_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.now_ceti).performClick();
        assertEquals("to_main", app.waitForScreen(EnteringActivity.class).getIntent().getStringExtra("to"));
    }

    @Test
    public void registerRefusesTakenPhoneAndDifferentPasswords() {
        AppRunner.server().reset();
        app.launch();
        app.waitForScreen(LoginActivity.class);
        app.click(R.id.textView_edit);
        app.waitForScreen(RegisterActivity.class);
        app.type(R.id.input_tel_edi, "13800001111");
        app.click(R.id.vcode_again);
        toast(str(R.string.phone_exist));
        // A taken number gets phone_exist and no code is sent.
        assertNull(AppRunner.server().lastCode("13800001111"));
        app.type(R.id.input_tel_edi, "13900005678");
        app.click(R.id.vcode_again);
        assertTrue(app.waitFor(() -> AppRunner.server().lastCode("13900005678") != null, 10_000));
        app.type(R.id.input_vcode_edi, AppRunner.server().lastCode("13900005678"));
        app.type(R.id.input_psw_edi, "abcd1234");
        app.type(R.id.veryfy_psw_edit, "abcd1235");
        app.click(R.id.button_checkcode_next);
        toast(str(R.string.psw_is_dif));
        EditText pwd = app.top().findViewById(R.id.input_psw_edi), again = app.top().findViewById(R.id.veryfy_psw_edit);
        // One toggle switches both fields to visible passwords; a second toggle hides them again.
        app.click(R.id.veryfy_psw);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, again.getInputType());
        app.click(R.id.veryfy_psw);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, again.getInputType());
        app.click(R.id.checkbox_agree);
        WebviewShowActivity web = app.waitForScreen(WebviewShowActivity.class);
        assertEquals(str(R.string.login_protocal), ((TextView) web.findViewById(R.id.textView_title_content)).getText().toString());
    }

    @Test
    public void resetForgottenPasswordBySms() {
        AppRunner.server().reset();
        app.launch();
        app.waitForScreen(LoginActivity.class);
        app.type(R.id.editText_loginUsername, "13800002222");
        app.click(R.id.textView_forgetPassword);
        app.waitForScreen(ForgetPwdActivity.class);
        // The forgotten-password screen takes over the phone typed on the login screen.
        assertEquals("13800002222", text(R.id.input_tel_edi));
        app.click(R.id.vcode_again);
        assertTrue(app.waitFor(() -> AppRunner.server().lastCode("13800002222") != null, 10_000));
        app.type(R.id.input_vcode_edi, AppRunner.server().lastCode("13800002222"));
        app.type(R.id.ed_pwd, "newpass99");
        app.type(R.id.ed_same_pwd, "newpass98");
        app.click(R.id.button_checkcode_next);
        // Mismatched passwords raise an alert, and confirming it clears both fields.
        ok(R.string.pwd_unsame);
        assertEquals("", text(R.id.ed_pwd));
        assertEquals("", text(R.id.ed_same_pwd));
        app.type(R.id.ed_pwd, "newpass99");
        app.type(R.id.ed_same_pwd, "newpass99");
        app.click(R.id.button_checkcode_next);
        toast(str(R.string.find_pwd_ok));
        app.logIn("13800002222", "agent5678");
        // The old password now counts as a wrong one, with 3 attempts left.
        toast(str(R.string.error_time, 3));
        app.logIn("13800002222", "newpass99");
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificateDialog, 10_000));
    }

    @Test
    public void changeLoginPassword() {
        AppRunner.server().reset();
        app.launch();
        app.logIn("13800001111", "agent1234");
        app.waitForScreen(LockSetupActivity.class);
        app.click(R.id.textView_edit);
        app.start(new Intent(app.waitForScreen(MainActivity.class), PwdManageActivity.class));
        app.click(R.id.ll_login_changeF);
        app.waitForScreen(ChangePwdActivity.class);
        app.type(R.id.editText_password, "agent4321");
        app.click(R.id.button_login_next);
        // A wrong current password raises an alert, and confirming it clears the field.
        ok(R.string.change_pwd_wrong);
        assertEquals("", text(R.id.editText_password));
        app.type(R.id.editText_password, "agent1234");
        app.click(R.id.button_login_next);
        app.waitForScreen(NewPwdActivity.class);
        app.type(R.id.ed_pwd, "agent9999");
        app.type(R.id.ed_same_pwd, "agent9999");
        app.click(R.id.button_pwd_next);
        ok(R.string.find_pwd_ok);
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void gestureSetAtLoginThenCheckedAtStart() {
        AppRunner.server().reset();
        loginWithGesture();
        assertTrue(GestureLock.getInstance().isLockRequired());
        // With a gesture stored, a cold start opens the check screen with its bottom bar. The Z
        // passes it to MainActivity, and the check screen finishes.
        restart();
        LockSetupActivity lock = app.waitForScreen(LockSetupActivity.class);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.bottom_bar).getVisibility());
        draw(Z);
        app.waitForScreen(MainActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void gestureErrorsShowAndReset() {
        AppRunner.server().reset();
        app.launch();
        app.logIn("13800001111", "agent1234");
        LockSetupActivity lock = app.waitForScreen(LockSetupActivity.class);
        // A four-cell gesture is refused with minPwdCount, while the seven-cell Z is accepted for
        // confirming.
        draw(0, 1, 2, 5);
        assertEquals(str(R.string.minPwdCount), lock.gestureTipView.getText().toString());
        draw(Z);
        assertEquals(str(R.string.draw_lock_gesture_again), lock.tipTitleView.getText().toString());
        // A confirmation that differs shows gesture_pwd_not_compare in red. Once the tip hides,
        // setup is back at its first step, so the Z is drawn twice again.
        draw(0, 1, 2, 5, 8, 7);
        assertEquals(str(R.string.gesture_pwd_not_compare), lock.gestureTipView.getText().toString());
        assertEquals(app.app.getResources().getColor(R.color.red_circle_color), lock.lockPatternView.getmPathPaint().getColor());
        assertTrue(app.waitFor(() -> lock.gestureTipView.getVisibility() != View.VISIBLE, 10_000));
        assertEquals(str(R.string.top_message), lock.tipTitleView.getText().toString());
        draw(Z);
        draw(Z);
        app.waitForScreen(MainActivity.class);
        restart();
        LockSetupActivity check = app.waitForScreen(LockSetupActivity.class);
        // At start a wrong gesture shows gesture_error and keeps the check screen open.
        draw(0, 1, 2, 5, 8, 7);
        assertEquals(str(R.string.gesture_error), check.gestureTipView.getText().toString());
        assertEquals(View.VISIBLE, check.gestureTipView.getVisibility());
        assertFalse(check.isFinishing());
    }

    @Test
    public void gestureScreenButtons() {
        AppRunner.server().reset();
        loginWithGesture();
        restart();
        app.waitForScreen(LockSetupActivity.class);
        // The check screen cannot be skipped: textView_edit is hidden.
        assertEquals(View.GONE, app.top().findViewById(R.id.textView_edit).getVisibility());
        app.click(R.id.forget_password_btn);
        // Forgetting the gesture opens login with fromPage 2 and clears the stored gesture.
        assertEquals(2, app.waitForScreen(LoginActivity.class).getIntent().getIntExtra("fromPage", 0));
        assertFalse(GestureLock.getInstance().hasGesture());
        app.logIn("13800001111", "agent1234");
        LockSetupActivity again = app.waitForScreen(LockSetupActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.layout_back).getVisibility());
        draw(Z);
        draw(Z);
        app.waitForScreen(MainActivity.class);
        restart();
        app.waitForScreen(LockSetupActivity.class);
        app.click(R.id.account_login);
        app.waitForScreen(LoginActivity.class);
        // Switching to account login also clears the gesture. Logging in as a different agent
        // leaves the gesture lock disabled.
        assertFalse(GestureLock.getInstance().hasGesture());
        app.logIn("13800002222", "agent5678");
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificateDialog, 10_000));
        assertEquals("13800002222", UserPreferences.getInstance().getLoginName());
        assertFalse(GestureLock.getInstance().isEnabled());
    }

    @Test
    public void changeGesture() {
        AppRunner.server().reset();
        loginWithGesture();
        app.start(new Intent(app.top(), PwdManageActivity.class));
        app.click(R.id.ll_gesture_changeF);
        ChangePwdActivity change = app.waitForScreen(ChangePwdActivity.class);
        assertEquals(str(R.string.gesture_pwd_change), text(R.id.textView_title_content));
        // Changing the gesture first asks for the login password, then opens setup and finishes
        // the password screen.
        app.type(R.id.editText_password, "agent1234");
        app.click(R.id.button_login_next);
        LockSetupActivity lock = app.waitForScreen(LockSetupActivity.class);
        assertTrue(change.isFinishing());
        draw(0, 3, 6, 7, 8, 5);
        draw(0, 3, 6, 7, 8, 5);
        assertTrue(app.waitFor(lock::isFinishing, 10_000));
        // Cells 0, 3, 6, 7, 8, 5 are checked as "147896", each cell number plus one.
        assertTrue(GestureLock.getInstance().checkGesture("147896"));
        assertTrue(app.top() instanceof PwdManageActivity);
    }

    @Test
    public void certificationPrompt() {
        AppRunner.server().reset();
        app.launch();
        app.logIn("13800002222", "agent5678");
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificateDialog, 10_000));
        // waite defers certification and records it in isCertiJump. After logout, the next login
        // shows the dialog again.
        ShadowDialog.getLatestDialog().findViewById(R.id.waite).performClick();
        app.start(new Intent(app.waitForScreen(MainActivity.class), PwdManageActivity.class));
        assertTrue(UserPreferences.getInstance().isCertiJump());
        app.click(R.id.button_login_out);
        app.logIn("13800002222", "agent5678");
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificateDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.now_ceti).performClick();
        assertEquals("to_main", app.waitForScreen(EnteringActivity.class).getIntent().getStringExtra("to"));
    }
}
