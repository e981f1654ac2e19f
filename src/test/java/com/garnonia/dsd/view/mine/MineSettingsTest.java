/*
 * End-to-end Robolectric tests of the screens reached from the Mine tab: help pages, the profile,
 * the photo upload, the QR code with its share panel, and the settings screen. Every test that
 * starts from mine() first resets the server AppRunner holds, logs in the seed agent and lands on
 * the Mine tab. The test then clicks through the real activities. Results are checked in three
 * places: on screen, in UserPreferences, and on the server through serverUser(), which asks with
 * the app's own UserInfoRequest. Waits that poll for up to 5000 ms cover work that finishes
 * asynchronously, and close() after each test releases the runner.
 */
package com.garnonia.dsd.view.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.garnonia.apollon.coreframework.beans.BeanResponseCallback;
import com.garnonia.dsd.AppRunner;
import com.garnonia.dsd.MediaStandIn;
import com.garnonia.dsd.R;
import com.garnonia.dsd.app.GestureLock;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.request.UserInfoRequest;
import com.garnonia.dsd.http.response.HelpMenualResponse;
import com.garnonia.dsd.http.response.LoginResponse;
import com.garnonia.dsd.view.Entering.DisplayPhotoActivity;
import com.garnonia.dsd.view.Entering.UploadPhotoActivity;
import com.garnonia.dsd.view.account.ChangePwdActivity;
import com.garnonia.dsd.view.account.LockSetupActivity;
import com.garnonia.dsd.view.account.LoginActivity;
import com.garnonia.dsd.view.main.MainActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own AppRunner,
     * which close() shuts afterwards.
     */
    private final AppRunner app = new AppRunner();

    @After
    public void close() {
        app.close();
    }

    /** Logs in as the certified seed agent, skips the gesture set-up and shows the Mine tab. */
    private MainActivity mine() {
        // AppRunner.server() is reached statically, so its state outlives a single test; resetting
        // it first gives every test the seed data that the later assertions expect, such as the
        // seed industry and city and order notification switched on.
        AppRunner.server().reset();
        app.launch();
        app.logIn("13800001111", "agent1234");
        // After login the app shows LockSetupActivity; clicking textView_edit there leaves without
        // setting a gesture, which is why the settings test starts with GestureLock disabled.
        app.waitForScreen(LockSetupActivity.class);
        app.click(R.id.textView_edit);
        MainActivity main = app.waitForScreen(MainActivity.class);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Gives the tab's fragment time to load its data before callers read or click its views.
        app.run(500);
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void pick(ListView l, int pos) {
        // Lists fill from asynchronous requests, so this waits until the adapter holds more than
        // pos rows. The row view is then built fresh with getView(pos, null, l), and pos serves as
        // both position and id in the click.
        app.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > pos, 5000);
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
        app.run(100);
    }

    private static View withText(Dialog d, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches by substring and ignoring case, so the loop keeps only an
        // exact label match. When the matched text view has no click listener, its parent is
        // returned instead, covering labels inside clickable rows. The method returns null when
        // nothing matches.
        d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(label)) return v.hasOnClickListeners() ? v : (View) v.getParent();
        }
        return null;
    }

    /** The user as the server now holds it, asked with the app's own request. */
    private LoginResponse.User serverUser() {
        // A one-element array lets the anonymous callback hand its result out, since locals it
        // captures must be effectively final.
        Object[] got = new Object[1];
        UserInfoRequest r = new UserInfoRequest(app.top());
        r.setListener(new BeanResponseCallback() {
            public void onBeanExecSuccess(int id, Object body, String msg) { got[0] = body; }
            // Storing the code makes got[0] non-null, so a failure ends the wait at once and then
            // fails at the LoginResponse cast rather than by timeout.
            public void onBeanExecFailure(int id, int code, Object body, String msg) { got[0] = code; }
        });
        r.execute();
        assertTrue(app.waitFor(() -> got[0] != null, 5000));
        return ((LoginResponse) got[0]).getData().getUser();
    }

    @Test
    public void helpShowsThreeGroupsAndOpensTheQuestionPage() {
        mine();
        app.click(R.id.rl_help);
        HelpMenualActivity help = app.waitForScreen(HelpMenualActivity.class);
        assertEquals("帮助中心", text(help, R.id.textView_title_content));
        ListView list = help.findViewById(R.id.pop_list);
        assertTrue(app.waitFor(() -> list.getAdapter() != null, 5000));
        // Nine entries arrive as three groups of three. Rows 3 and 6 begin the second and third
        // groups, so only they show group_gap, and the getFrom values read up, mid, btn in that
        // order.
        assertEquals(9, list.getAdapter().getCount());
        String groups = "";
        for (int i = 0; i < 9; i++) {
            groups += ((HelpMenualResponse.MenualInfo) list.getAdapter().getItem(i)).getFrom() + " ";
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(i == 3 || i == 6, row.findViewById(R.id.group_gap).getVisibility() == View.VISIBLE);
        }
        assertEquals("up up up mid mid mid btn btn btn ", groups);
        // The item is read before the click so the question page's title and loaded URL can be
        // compared with it.
        HelpMenualResponse.MenualInfo q = (HelpMenualResponse.MenualInfo) list.getAdapter().getItem(4);
        pick(list, 4);
        WebviewShowActivity page = app.waitForScreen(WebviewShowActivity.class);
        assertEquals(q.getProblem(), text(page, R.id.textView_title_content));
        assertEquals(q.getUrl(), shadowOf((WebView) page.findViewById(R.id.hyWebView1)).getLastLoadedUrl());
        assertTrue(q.getUrl().startsWith(AppRunner.server().baseUrl() + "h5/help"));
    }

    @Test
    public void webPageWalksHistoryShowsErrorsAndReloads() {
        // Robolectric's WebView fetches nothing, so the test calls the WebViewClient callbacks
        // itself and uses pushEntryToHistory to give the shadow a back stack.
        String url = "http://127.0.0.1:1/h5/help?id=0";
        WebviewShowActivity page = app.start(new Intent(app.app, WebviewShowActivity.class).putExtra("url", url).putExtra("problem", "问题"));
        WebView web = page.findViewById(R.id.hyWebView1);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The loading dialog shows while the first URL loads, and onPageFinished dismisses it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(web, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(web).pushEntryToHistory(url);
        // a link loads in place; other schemes are swallowed
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:1/h5/help?id=1"));
        // The tel: link also returns true but is not loaded, so the last loaded URL is still the
        // id=1 page.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("http://127.0.0.1:1/h5/help?id=1", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:1/h5/help?id=1");
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; any error shows both the error and the refresh
        // views and also toasts the message.
        client.onReceivedError(web, -2, "net", "http://127.0.0.1:1/h5/help?id=1");
        assertTrue(shown(page, R.id.ll_err) && shown(page, R.id.ll_flush));
        assertEquals("网络连接失败，请检查网络!", text(page, R.id.error_text));
        assertEquals("网络连接失败，请检查网络!", ShadowToast.getTextOfLatestToast());
        // Refresh calls reload once and hides both views again.
        app.click(R.id.ll_flush);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertFalse(shown(page, R.id.ll_err) || shown(page, R.id.ll_flush));
        client.onReceivedError(web, -2, "net", "http://127.0.0.1:1/h5/help?id=1");
        // With two history entries, back calls goBack and hides the error but keeps the page. The
        // second back, with no earlier entry left, finishes the activity.
        app.click(R.id.layout_back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(shown(page, R.id.ll_err) || page.isFinishing());
        app.click(R.id.layout_back);
        assertTrue(page.isFinishing());
        // no "problem": the rule title; the back key walks history too
        WebviewShowActivity rule = app.start(new Intent(app.app, WebviewShowActivity.class).putExtra("url", url));
        assertEquals(rule.getString(R.string.rule_title), text(rule, R.id.textView_title_content));
        WebView web2 = rule.findViewById(R.id.hyWebView1);
        shadowOf(web2).pushEntryToHistory(url);
        shadowOf(web2).pushEntryToHistory(url + "#2");
        // Returning true means the key was consumed: with two entries pushed, it walks back once
        // instead of closing.
        assertTrue(rule.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web2).getGoBackInvocations());
    }

    @Test
    public void profileShowsTheUserAndSavesIndustryAndCity() {
        mine();
        app.click(R.id.ll_mine_logo);
        UserDetailsActivity me = app.waitForScreen(UserDetailsActivity.class);
        assertEquals("张伟", text(me, R.id.true_name));
        // The ID number arrives masked, with only its first 4 and last 4 characters shown.
        assertEquals("4403**********3814", text(me, R.id.id_card_num));
        assertEquals("13800001111", text(me, R.id.id_user_tel));
        assertEquals("金融服务", text(me, R.id.input_industry_tv));
        assertEquals("广东省深圳市", text(me, R.id.input_city_tv));
        assertEquals("已绑定", text(me, R.id.textview_iamge_bond));
        app.click(R.id.rl_product_root);
        // Row 2 of the product list is the industry shown as 汽车销售, which the server stores as code
        // "03". Picking a row returns to the profile and saves in the background.
        pick(app.waitForScreen(ProductListActivity.class).findViewById(R.id.pop_list), 2);
        app.waitForScreen(UserDetailsActivity.class);
        // The toast is the only sign the asynchronous save finished, so it is awaited before the
        // screen, UserPreferences and the server are checked.
        assertTrue(app.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("汽车销售", text(me, R.id.input_industry_tv));
        assertEquals("汽车销售", UserPreferences.getInstance().getIndustryValue());
        assertEquals("03", serverUser().getIndustryCode());
        // Clearing the toast keeps the next wait from matching the toast left by the industry
        // save.
        ShadowToast.reset();
        app.click(R.id.rl_city_root);
        // Province row 1 and then city row 0 are joined into one province-and-city string, and
        // that string is both shown and stored.
        pick(app.waitForScreen(ProvinceListActivity.class).findViewById(R.id.list_view), 1);
        pick(app.waitForScreen(CityListActivity.class).findViewById(R.id.list_view), 0);
        app.waitForScreen(UserDetailsActivity.class);
        assertTrue(app.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("河北省保定市", text(me, R.id.input_city_tv));
        assertEquals("河北省保定市", serverUser().getLivingProAndCity());
    }

    @Test
    public void profilePhotoChangeIsSavedOnTheServer() throws Exception {
        mine();
        app.click(R.id.ll_mine_logo);
        UserDetailsActivity me = app.waitForScreen(UserDetailsActivity.class);
        // The server's image id before the change, so the new upload can be told apart.
        String before = serverUser().getImageId();
        app.click(R.id.rl_image);
        UploadPhotoActivity upload = app.waitForScreen(UploadPhotoActivity.class);
        app.run(500);
        app.click(R.id.add_photo);
        DisplayPhotoActivity display = app.waitForScreen(DisplayPhotoActivity.class);
        // MediaStandIn.mount() runs before the photo options are opened, and MediaStandIn.path
        // later maps the capture Uri to a file the test can write.
        MediaStandIn.mount();
        app.click(R.id.change_photo);
        withText(ShadowDialog.getLatestDialog(), display.getString(R.string.camera)).performClick();
        // Under Robolectric the camera intent is only recorded, not run. The test takes it from
        // the shadow application, writes an 80x60 JPEG where EXTRA_OUTPUT points, and delivers
        // RESULT_OK as the camera's answer.
        Intent camera = shadowOf(app.app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", new File(MediaStandIn.path(out)));
        shadowOf(display).receiveResult(camera, Activity.RESULT_OK, null);
        // next_button turns enabled only once the returned photo has been handled, so it is
        // awaited before uploading.
        assertTrue(app.waitFor(() -> upload.findViewById(R.id.next_button).isEnabled(), 5000));
        app.click(R.id.next_button);
        app.waitForScreen(UserDetailsActivity.class);
        assertTrue(app.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        String after = serverUser().getImageId();
        assertNotEquals(before, after);
        // The stored path sits under the agent's id, the same 10001 seen in the registration URL.
        assertTrue(after.startsWith("/upload/card/10001/"));
        assertEquals("已绑定", text(me, R.id.textview_iamge_bond));
    }

    @Test
    public void qrCodeShowsAndTheSharePanelReportsEachPlatform() {
        mine();
        app.click(R.id.ll_mine_logo);
        app.waitForScreen(UserDetailsActivity.class);
        app.click(R.id.rl_vcode);
        ShowVcodeActivity qr = app.waitForScreen(ShowVcodeActivity.class);
        // point_containt stays hidden until the QR request answers, so it is checked hidden at
        // once and shown within 5 s.
        assertFalse(shown(qr, R.id.point_containt));
        assertTrue(app.waitFor(() -> shown(qr, R.id.point_containt), 5000));
        assertEquals("张伟", text(qr, R.id.tv_mine_name));
        assertEquals("138****1111", text(qr, R.id.tv_mine_tel_number));
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // 300 pixels matches the size the server encodes the QR image at.
        assertEquals(300, code.getWidth());
        assertEquals(AppRunner.server().baseUrl() + "h5/reg?agent=10001", qr.regUrl);
        app.click(R.id.point_containt);
        Dialog panel = qr.shareDialog;
        assertTrue(panel.isShowing());
        // Each of these four platforms answers with the same toast and leaves the panel open; the
        // label is passed as the assertion message to say which one failed.
        for (String label : new String[] {"微信", "朋友圈", "QQ", "QQ空间"}) {
            ShadowToast.reset();
            withText(panel, label).performClick();
            assertEquals(label, "应用未安装", ShadowToast.getTextOfLatestToast());
            assertTrue(panel.isShowing());
        }
        // The last platform instead closes the panel and, after run(100), toasts a failure text
        // whose leading space is part of the expected string.
        withText(panel, "新浪微博").performClick();
        app.run(100);
        assertFalse(panel.isShowing());
        assertEquals(" 分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrCodeFailureKeepsTheSharePanelClosed() {
        mine();
        app.click(R.id.ll_mine_logo);
        app.waitForScreen(UserDetailsActivity.class);
        // Resetting after login is what makes the QR request fail: the test expects a return to
        // LoginActivity, no regUrl, and no share panel.
        AppRunner.server().reset();
        ShowVcodeActivity qr = app.start(new Intent(app.app, ShowVcodeActivity.class));
        app.waitForScreen(LoginActivity.class);
        assertFalse(shown(qr, R.id.point_containt));
        assertNull(qr.regUrl);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsSwitchesAboutAndLogout() throws Exception {
        MainActivity main = mine();
        // On the Mine tab, textView_edit opens the settings screen PwdManageActivity.
        app.click(R.id.textView_edit);
        PwdManageActivity set = app.waitForScreen(PwdManageActivity.class);
        GestureLock lock = GestureLock.getInstance();
        // The gesture lock is off because mine() skipped its set-up, and the change-gesture row is
        // shown only while the lock is on.
        assertFalse(lock.isEnabled() || shown(set, R.id.ll_gesture_changeF));
        app.click(R.id.view_switch2);
        assertTrue(lock.isEnabled() && shown(set, R.id.ll_gesture_changeF));
        assertEquals("修改手势密码", text(set, R.id.gestrue_manage));
        app.click(R.id.ll_gesture_changeF);
        // Changing the gesture opens ChangePwdActivity with isGuestureChange set true.
        assertTrue(app.waitForScreen(ChangePwdActivity.class).getIntent().getBooleanExtra("isGuestureChange", false));
        app.click(R.id.layout_back);
        app.waitForScreen(PwdManageActivity.class);
        assertTrue(shown(set, R.id.ll_gesture_changeF));
        app.click(R.id.view_switch2);
        assertFalse(lock.isEnabled() || shown(set, R.id.ll_gesture_changeF));
        // order notification: on in the seed; the switch turns it off on the server
        assertTrue(UserPreferences.getInstance().isOrderNotify());
        app.click(R.id.view_switch1);
        // The switch saves through the server, so the preference is polled, and serverUser()
        // confirms the stored orderNotifySw after each toggle.
        assertTrue(app.waitFor(() -> !UserPreferences.getInstance().isOrderNotify(), 5000));
        assertFalse(serverUser().getOrderNotifySw());
        app.click(R.id.view_switch1);
        assertTrue(app.waitFor(() -> UserPreferences.getInstance().isOrderNotify(), 5000));
        assertTrue(serverUser().getOrderNotifySw());
        app.click(R.id.rl_about);
        AboutBossActivity about = app.waitForScreen(AboutBossActivity.class);
        // The version shown comes from the package info, so the expected text is the app name,
        // then the version, then the 版 suffix.
        String version = app.app.getPackageManager().getPackageInfo(app.app.getPackageName(), 0).versionName;
        assertEquals(about.getString(R.string.app_name) + version + "版", text(about, R.id.tv_version));
        app.click(R.id.layout_back);
        app.waitForScreen(PwdManageActivity.class);
        // The token is captured so the test can show that logout replaces it.
        String token = UserPreferences.getInstance().getLoginToken();
        app.click(R.id.button_login_out);
        app.waitForScreen(LoginActivity.class);
        // Logout finishes both MainActivity and the settings screen, clears the user name, and
        // leaves the token time at zero or below.
        assertTrue(main.isFinishing() && set.isFinishing());
        assertFalse(UserPreferences.getInstance().isLogin());
        assertNotEquals(token, UserPreferences.getInstance().getLoginToken());
        assertEquals("", UserPreferences.getInstance().getUserName());
        assertTrue(UserPreferences.getInstance().getTokenTime() <= 0);
    }
}
