/*
 * Base activity that the app's screens extend to share lifecycle wiring, animated navigation and
 * managed dialogs. onCreate locks the screen to portrait, registers the activity with
 * ActivityMonitor, starts a HomeWatcher and subscribes to the event bus. onDestroy removes the
 * activity from the monitor, stops the watcher and unsubscribes, so these steps run in pairs.
 * onResume marks the activity as current in ActivityMonitor, and onModuleEvent reads that mark so
 * that only the foreground screen shows an update dialog. The overridden start, finish and back
 * methods add ActivityTransition animations, while the WithoutAnim variants and back(View) skip
 * them.
 */
package com.garnonia.apollon.coreframework;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.event.EventBus;
import com.garnonia.apollon.coreframework.event.EventMessage;
import com.garnonia.apollon.coreframework.event.ThreadMode;
import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.apollon.coreframework.utils.ActivityTransition;
import com.garnonia.apollon.coreframework.utils.DensityUtil;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.coreframework.utils.Logger;
import com.garnonia.apollon.coreframework.utils.watcher.HomeWatcher;
import com.garnonia.dsd.R;
import com.garnonia.dsd.upgrade.UpdateManager;
import com.garnonia.dsd.upgrade.UpdateTag;
import com.garnonia.dsd.upgrade.VersionInfo;
import com.garnonia.dsd.view.main.MainActivity;
import com.garnonia.dsd.widget.StatusBarTint;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

    /**
     * Wait ids 0, -1 and -2 are the ones onCreateDialog answers with a loading dialog. -1 is also
     * the request code the plain start methods pass, and Android treats a negative code as a start
     * that expects no result.
     */
    public static final int DIALOG_WAIT_S0 = 0;

    public static final int DIALOG_NO_NETWORK = 11;

    public static final int DIALOG_ITP_SMS = 23;

    public static final int DIALOG_PP_SET_PAYPWD = 25;

    public static final int DIALOG_WAIT_S1 = -1;

    public static final int DIALOG_WAIT_S2 = -2;

    public static final int DIALOG_CARD_NUMBER_MAYBE_ERROR = 33;

    public static final int DIALOG_ID_END = 32;

    private static final String TAG = "BaseActivity";

    private static final boolean DEBUG = false;

    private static int mLiveActivityNum = 0;

    /**
     * Static and shared by every instance; it is created on first request from the application
     * context, so it is not bound to whichever activity asked first, and then reused.
     */
    private static WebView sGlobalTimerControlWebView = null;
    private HomeWatcher mHomeWatcher;
    @SuppressWarnings("unused")
    private int mFlag = -1;

    protected static final int FLAG_PAY_SDK = 1;

    /**
     * Holds the message last passed to showBaseDialog.
     */
    protected String mDialogMsg = "";// 提示消息

    protected void cancleRequest() {}

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when v is an EditText and the event's X,Y fall outside the rectangle from
     * its window location to that location plus its width and height. Bounds are strict, so a
     * point exactly on an edge counts as outside. For example, a field at (10,100) sized 200x50
     * contains (50,120), which returns false; a null or non-EditText view also returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = (top + v.getHeight());
            int right = (left + v.getWidth());
            boolean inLeft = event.getX() > left;
            boolean inRight = event.getX() < right;
            boolean inTop = event.getY() > top;
            boolean inBottom = event.getY() < bottom;
            if (inLeft && inRight && inTop && inBottom) {
                return false;
            } else {
                return true;
            }

        }
        return false;
    }

    /**
     * Does nothing for a null token. Otherwise it asks the input method manager to hide the
     * keyboard for that window; HIDE_NOT_ALWAYS leaves a keyboard up if it was shown with
     * SHOW_FORCED.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is requested only after super.finish() has queued the close.
        ActivityTransition.animateExit(getActivity());
    }

    //  when finish will be no anim
    public void finishWithoutAnim() {
        super.finish();
    }

    /**
     * Takes a View so it can be bound as a click handler. It calls the framework back handling
     * directly, so the exit animation added in onBackPressed is not applied.
     */
    public void back(View v) {
        super.onBackPressed();
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 该WebView实例用来控制全局的Timer。
     */
    @SuppressWarnings("deprecation")
    protected WebView getGlobalTimerControlWebView() {
        if (sGlobalTimerControlWebView == null) {
            sGlobalTimerControlWebView = new WebView(getApplicationContext());
        }
        return sGlobalTimerControlWebView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is requested after the framework back handling has run.
        ActivityTransition.animateExit(getActivity());
    }

    // when onBackPressed will be no anim
    public void onBackPressedWithoutAnim() {
        super.onBackPressed();
        // 不要进出动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the activity is laid out in portrait from the start;
        // nothing in this class changes it back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // don't rotate screen

        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        ActivityMonitor.getInstance().addActivity(this);

        // 监听Home键
        initHomeWatcher();
        // Subscribes this instance to the "upgrade" event until onDestroy unregisters it.
        registerEventBus();

    }

    @Override
    public Dialog onCreateDialog(int id) {
        Logger.log("BaseActivity", "onCreateDialog. id = " + id);
        Dialog dialog = null;
        // Wait dialog according to different caller
        switch (id) {
        case DIALOG_WAIT_S0:
        case DIALOG_WAIT_S1:
        case DIALOG_WAIT_S2:
            // Resolves to getLoadingDialog(String) with a null message, so the dialog is built on
            // this activity and shows the default loading text; any other id yields null.
            dialog = getLoadingDialog(null);
            break;

        default:
            break;
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityMonitor.getInstance().removeActivity(this);
        // mHomeWatcher is assigned only in onCreate, so this relies on onCreate having completed.
        mHomeWatcher.stopWatch();
        EventBus.getInstance().unregister(this);
    }

    protected void setFlagPaySdk() {
        mFlag = FLAG_PAY_SDK;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isContinue = true;

        // A long press on the menu key is consumed and goes no further.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            isContinue = false;
        } else if (this instanceof MainActivity && keyCode == KeyEvent.KEYCODE_BACK) {
            isContinue = false;
            finish();
            ActivityTransition.animateExit(getActivity());
        }

        // Only keys not handled above reach the framework; handled ones return true.
        if (isContinue) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public void onModuleEvent(EventMessage message) {
        Object tag = message.data;
        BaseActivity currentActivity;
        // Only messages carrying an UpdateTag are acted on.
        if (tag != null && tag instanceof UpdateTag) {
            currentActivity = ActivityMonitor.getInstance().getCurrentActivity();
            // Every live BaseActivity is subscribed, so comparing against the current activity set
            // in onResume lets at most one instance, the one resumed last, show the update dialog.
            if (this.equals(currentActivity)) {// 判断当前位于哪个Activity
                // The payload is cast to VersionInfo, so any other payload type would throw
                // ClassCastException.
                VersionInfo info = (VersionInfo) ((UpdateTag) tag).payload;
                UpdateManager manager = new UpdateManager(this, null);
                manager.showUpdateDialog(currentActivity, info);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the analytics library sees a matching resume and
        // pause for each screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        Logger.log("BaseActivity", "onPrepareDialog. id = " + id);
        // Runs before each showing of a managed dialog, so every one of them is made cancelable,
        // whatever created it.
        dialog.setCancelable(true);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Marks this as the foreground activity that onModuleEvent compares against.
        ActivityMonitor.getInstance().setCurrentActivity(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void startActivity(Intent intent) {
        // Goes through the overridden startActivityForResult so plain starts get the enter
        // animation; request code -1 means no result is delivered back.
        startActivityForResult(intent, DIALOG_WAIT_S1);
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivityForResult(intent, DIALOG_WAIT_S1);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The start helpers in this class, except the WithoutAnim ones, funnel through here, so
        // the enter animation follows each such start.
        super.startActivityForResult(intent, requestCode);
        ActivityTransition.animateEnter(getActivity());
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultWithoutAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public void startActivityWithExtras(Bundle extras, Class<?> cls) {
        // A null extras argument falls back to the extras of the intent that started this
        // activity, passing them on to the next screen.
        if (extras == null) {
            extras = this.getIntent().getExtras();
        }

        Intent intent = new Intent(getActivity(), cls);
        // Neither given nor on the current intent: the new intent carries no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, DIALOG_WAIT_S1);
    }

    public void startActivityWithoutAnim(Intent intent) {
        // Calls the framework directly with -1, so no result comes back and no enter animation is
        // added.
        super.startActivityForResult(intent, -1);
    }

    public void showBaseDialog(int id, String msg) {
        mDialogMsg = msg;
        // Stores the message in mDialogMsg before DialogHelper shows the dialog for the given id.
        DialogHelper.showDialog(getActivity(), id, msg);// 传id和msg

    }

    /**
     * get Dialog according to different caller
     *
     * @param context
     */
    public Dialog getLoadingDialog(Context context, String msg) {

        // Only the null check uses context; the inflater, the dialog and the string lookup all use
        // this activity.
        if (context == null) {
            return null;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.loading, null);
        Dialog waitDialog = new Dialog(this, R.style.LoadingDialog);
        // The dialog is 150 by 70 dp, converted to pixels for this activity, and the size is
        // applied both to the content view and to the window attributes so the window matches its
        // content.
        int width = DensityUtil.dip2px(this, 150.0F);
        int heigth = DensityUtil.dip2px(this, 70.0F);
        waitDialog.addContentView(v, new LinearLayout.LayoutParams(width, heigth));

        WindowManager.LayoutParams lp = waitDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = width;
        lp.height = heigth;
        waitDialog.getWindow().setAttributes(lp);

        TextView textView = (TextView) v.findViewById(R.id.tv_loading);
        // A null message falls back to the R.string.loading text.
        if (msg != null) {
            textView.setText(msg);
        } else {
            textView.setText(getString(R.string.loading));
        }

        return waitDialog;
    }

    public Dialog getLoadingDialog(String msg) {
        return getLoadingDialog(this, msg);
    }

    public void registerEventBus() {
        // Registers under the "upgrade" key with delivery on the main thread, where the update
        // dialog's views may be touched.
        EventBus.getInstance().register(this, "upgrade", 0, ThreadMode.MainThread);
    }
    /**
     * 状态栏颜色设置
     */
    protected void setStatusBarStyle() {
        // The translucent bar flags need KITKAT (API 19) or later, so older versions keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // StatusBarTint then colors the translucent status bar with R.color.yellow_title.
            StatusBarTint tintManager = new StatusBarTint(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.yellow_title);
            tintManager.applyToActivity(true, this);
        }
    }

    /**
     * 监听Home键
     */
    private void initHomeWatcher() {
        // HomeKeyListener's callbacks are empty, so home and recent-apps presses are watched but
        // trigger nothing here; onDestroy stops the watcher.
        mHomeWatcher = new HomeWatcher(getActivity());
        mHomeWatcher.setOnHomePressedListener(new HomeKeyListener(this));
        mHomeWatcher.startWatch();
    }
}
