/*
 * Robolectric tests that drive the real app through AppRunner against StubServer, plus a few
 * direct checks of shared helpers. Most tests first reset the server, log in through the login
 * screen and then wait on AppRunner.waitFor for screens, dialogs or callbacks. The app's own
 * network threads can report back while the main looper is driven. The AppRunner field is closed
 * after each test so no activity outlives it. The sign and event tests call NameValueParams,
 * RequestParams, LoginRequest and EventBus directly.
 */
package com.garnonia.dsd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.garnonia.apollon.coreframework.BaseActivity;
import com.garnonia.apollon.coreframework.beans.BeanResponseCallback;
import com.garnonia.apollon.coreframework.event.EventBus;
import com.garnonia.apollon.coreframework.event.EventMessage;
import com.garnonia.apollon.coreframework.event.ThreadMode;
import com.garnonia.dsd.common.PwdValidator;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.RequestParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.request.LoginRequest;
import com.garnonia.dsd.http.response.DictionaryResponse;
import com.garnonia.dsd.http.response.LoginResponse;
import com.garnonia.dsd.view.Entering.EnteringActivity;
import com.garnonia.dsd.view.account.LockSetupActivity;
import com.garnonia.dsd.view.account.LoginActivity;
import com.garnonia.dsd.view.mine.AccountInfoActivity;
import com.garnonia.dsd.view.mine.ProductListActivity;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    private final AppRunner app = new AppRunner();

    @After
    public void close() {
        app.close();
    }

    private void login(String phone, String pwd) {
        // Launches only when the login screen is not already in front, so a test can call this
        // again after the app has sent the user back to login.
        if (!(app.top() instanceof LoginActivity)) app.launch();
        app.logIn(phone, pwd);
    }

    private String alertAfter(Runnable action) {
        // Kept by reference; the wait below ends only when a different AlertDialog object has
        // become the latest, so an alert left from an earlier step cannot satisfy it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        assertTrue(app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 20_000));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        String msg = shadowOf(d).getMessage().toString();
        // Dismissed so the next call starts with no alert showing.
        d.dismiss();
        return msg;
    }

    @Test
    public void industryPickerPostsUserInfoEventToEnteringScreen() {
        AppRunner.server().reset();
        login("13800002222", "agent5678");
        // Waits up to 10 s for the latest dialog to contain a now_ceti view, which the test treats
        // as the dialog shown after login.
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.now_ceti) != null, 10_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.now_ceti).performClick();
        EnteringActivity entering = app.waitForScreen(EnteringActivity.class);
        app.click(R.id.pop_root);
        ListView list = app.waitForScreen(ProductListActivity.class).findViewById(R.id.pop_list);
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10_000));
        // Collects every shown dialog that has a tv_loading view; the two asserts require that at
        // least one was shown and that the last one has been closed by the time the list has rows.
        List<Dialog> loading = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_loading) != null).collect(Collectors.toList());
        assertFalse(loading.isEmpty());
        assertFalse(loading.get(loading.size() - 1).isShowing());
        // Position 1 is used, so the list must hold at least two items; the item is read before
        // the click so its dicValue can be compared once the picker has closed.
        DictionaryResponse.DictionaryItem item = (DictionaryResponse.DictionaryItem) list.getAdapter().getItem(1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Compared by identity: the same EnteringActivity instance must be back in front, not a
        // new one.
        assertTrue(app.waitFor(() -> app.top() == entering, 5_000));
        assertEquals(item.getDicValue(), ((TextView) entering.findViewById(R.id.input_industry_tv)).getText().toString());
    }

    @Test
    public void expiredSessionReturnsToLoginThenBack() {
        AppRunner.server().reset();
        login("13800001111", "agent1234");
        app.waitForScreen(LockSetupActivity.class);
        // A second reset before opening AccountInfoActivity; the test expects the app then to open
        // LoginActivity with an int extra fromPage of 1.
        AppRunner.server().reset();
        AccountInfoActivity account = app.start(new Intent(app.app, AccountInfoActivity.class));
        LoginActivity again = app.waitForScreen(LoginActivity.class);
        assertEquals(1, again.getIntent().getIntExtra("fromPage", -1));
        login("13800001111", "agent1234");
        // After logging in again, the very AccountInfoActivity object opened earlier must be in
        // front.
        assertTrue(app.waitFor(() -> app.top() == account, 10_000));
    }

    @Test
    public void failuresShowTheirMessage() {
        AppRunner.server().reset();
        // An unknown phone number must show the server's message in the alert.
        assertEquals("用户不存在", alertAfter(() -> login("13900009999", "agent1234")));
        String base = UrlConfig.baseUrl;
        // The test relies on each request reading the static UrlConfig.baseUrl when it is sent; an
        // extra path segment should give an HTTP 404, shown as request_error_404.
        UrlConfig.baseUrl = base + "gone/";
        assertEquals(app.app.getString(R.string.request_error_404), alertAfter(() -> login("13800001111", "agent1234")));
        // Port 1 on the loopback address is expected to refuse or fail the connection, which the
        // app must report as request_overtime.
        UrlConfig.baseUrl = "http://127.0.0.1:1/";
        assertEquals(app.app.getString(R.string.request_overtime), alertAfter(() -> login("13800001111", "agent1234")));
        UrlConfig.baseUrl = base;
    }

    private static String md5(String s) throws Exception {
        // Signum 1 makes the digest a non-negative number and %032x pads it to 32 lowercase hex
        // digits; without the padding a digest starting with a zero byte would come out shorter.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void signIsSortedPairsWithPrefixAndSecretAndServerChecksIt() throws Exception {
        AppRunner.server().reset();
        List<NameValuePair> in = new ArrayList<>();
        in.add(new BasicNameValuePair("b", "2"));
        in.add(new BasicNameValuePair("a", "2"));
        in.add(new BasicNameValuePair("a", "1"));
        in.add(new BasicNameValuePair("Z", null));
        NameValueParams params = new NameValueParams(in);
        List<NameValuePair> out = params.getParams();
        // A second getParams call must return a list of the same size, so asking again must not
        // add another sign pair.
        assertEquals(out.size(), params.getParams().size());
        String sign = out.stream().filter(p -> p.getName().equals("sign")).findFirst().get().getValue();
        // Rebuilds the signed text from the returned pairs as name=value strings sorted as whole
        // strings and joined with &.
        String text = out.stream().filter(p -> !p.getName().equals("sign")).map(p -> p.getName() + "=" + p.getValue()).sorted().collect(Collectors.joining("&"));
        // Plain String order puts uppercase before lowercase, so Z comes first; the duplicate name
        // a keeps both values sorted as 1 then 2, a null value is written as null, and the
        // trailing & means pairs added by NameValueParams follow.
        assertTrue(text.startsWith("Z=null&a=1&a=2&"));
        // The expected sign is the MD5 of the prefix DSD_, the sorted text and the fixed suffix.
        assertEquals(md5("DSD_" + text + "_SIGN_SECRET_PLACEHOLDER"), sign);
        Map<String, Object> map = new RequestParams(new HashMap<>(Map.of("b", "2", "a", "1"))).getParams();
        text = map.entrySet().stream().filter(e -> !e.getKey().equals("sign")).map(e -> e.getKey() + "=" + e.getValue()).sorted().collect(Collectors.joining("&"));
        // Sorting whole strings puts a=1 before appVersion=..., because = sorts below p; b=2 and
        // the added deviceId come later.
        assertTrue(text.startsWith("a=1&appVersion="));
        assertEquals("1.0.0", map.get("appVersion"));
        assertEquals(com.garnonia.apollon.coreframework.utils.DeviceUtils.getDeviceId(app.app), map.get("deviceId"));
        assertEquals(md5("DSD_" + text + "_SIGN_SECRET_PLACEHOLDER"), map.get("sign"));

        // Slot 0 gets the id on success or the body on failure, slot 1 the code (0 for success),
        // and slot 2 whether the callback ran on the main thread.
        Object[] got = new Object[3];
        BeanResponseCallback cb = new BeanResponseCallback() {
            public void onBeanExecSuccess(int id, Object body, String msg) { got[0] = id; got[1] = 0; got[2] = Looper.myLooper() == Looper.getMainLooper(); }
            public void onBeanExecFailure(int id, int code, Object body, String msg) { got[0] = body; got[1] = code; got[2] = Looper.myLooper() == Looper.getMainLooper(); }
        };
        LoginRequest ok = new LoginRequest(app.app, "13800001111", com.garnonia.apollon.coreframework.utils.PasswordEncoder.encode("agent1234"));
        ok.setListener(cb);
        ok.execute();
        assertTrue(app.waitFor(() -> got[1] != null, 10_000));
        // The right password must succeed with id 1, code 0, on the main thread.
        assertArrayEquals(new Object[] {1, 0, true}, got);
        // Cleared so the next wait ends only when the second request answers.
        got[1] = null;
        LoginRequest changed = new LoginRequest(app.app, "13800001111", "x") {
            @Override
            public List<NameValuePair> getRequestParams() {
                List<NameValuePair> p = super.getRequestParams();
                // Replaces the second pair, expected to be the password, after the superclass has
                // built the list; the test expects this request to fail with code 3 and a
                // LoginResponse body, on the main thread.
                p.set(1, new BasicNameValuePair("password", "y"));
                return p;
            }
        };
        changed.setListener(cb);
        changed.execute();
        assertTrue(app.waitFor(() -> got[1] != null, 10_000));
        assertEquals(3, got[1]);
        assertTrue(got[0] instanceof LoginResponse);
        assertEquals(true, got[2]);
    }

    @Test
    public void pwdValidatorRules() {
        PwdValidator v = PwdValidator.getInstance();
        assertTrue(v.isValidPhone("13800001111"));
        // Together these require exactly 11 digits starting with 1: 10 or 12 digits, or a leading
        // 2, are rejected.
        assertFalse(v.isValidPhone("1380000111") || v.isValidPhone("138000011112") || v.isValidPhone("23800001111"));
        assertTrue(v.isValidPwd("abcd1234") && v.isValidPwd("abcdefgh12345678"));
        // Passwords must be 8 to 16 characters with both letters and digits and nothing else: 7 or
        // 17 characters, only letters, only digits or a symbol are rejected.
        assertFalse(v.isValidPwd("abc1234") || v.isValidPwd("abcdefgh123456789") || v.isValidPwd("abcdefgh")
                || v.isValidPwd("12345678") || v.isValidPwd("abcd123!"));
        assertTrue(v.isValidName("张三") && v.isValidName("Tom") && v.isValidName("张三李四王五赵六孙七周八吴郑冯"));
        // Names must be 2 to 15 characters with no digits: 1 and 16 characters fail, and 张3 fails
        // for its digit.
        assertFalse(v.isValidName("张") || v.isValidName("张三李四王五赵六孙七周八吴郑冯陈") || v.isValidName("张3"));
        assertTrue(v.isValidIdCard("11010519491231002X") && v.isValidIdCard("11010519491231002x") && v.isValidIdCard("110101199003071233"));
        // Both 18-character numbers differ only in the last character, so the last character is
        // checked against the rest; a final X is accepted in either case and a 17-character number
        // is rejected.
        assertFalse(v.isValidIdCard("110101199003071234") || v.isValidIdCard("11010119900307123"));
        assertEquals("138****1111", v.formatPhone("13800001111"));
        // The phone keeps its first 3 and last 4 digits; the ID number keeps its first 4 and last
        // 4, with 10 stars between.
        assertEquals("1101**********1233", v.formatIdCardNo("110101199003071233"));
    }

    public static class Probe extends BaseActivity {
        final List<String> got = new ArrayList<>();

        @Override
        public void onModuleEvent(EventMessage m) {
            // Records key=data and adds ! when the event arrives off the main thread, so the
            // asserts can check both what arrived and on which thread.
            got.add(m.key + "=" + m.data + (Looper.myLooper() == Looper.getMainLooper() ? "" : "!"));
        }
    }

    @Test
    public void eventBusDeliversByKeyOnMainThread() throws Exception {
        EventBus bus = EventBus.getInstance();
        Probe a = Robolectric.buildActivity(Probe.class).setup().get(), b = Robolectric.buildActivity(Probe.class).setup().get();
        bus.register(a, "k1", 0, ThreadMode.MainThread);
        // The same activity and key are registered twice; the expected lists below show it still
        // gets one delivery per post.
        bus.register(a, "k1", 0, ThreadMode.MainThread);
        bus.register(a, "k2", 0, ThreadMode.MainThread);
        bus.register(b, "k2", 0, ThreadMode.MainThread);
        // Posted from a separate thread; the expected k1=x without ! shows MainThread delivery
        // moves it to the main looper, which run(50) then drives.
        Thread t = new Thread(() -> bus.post(new EventMessage(bus, "k1", "x")));
        t.start();
        t.join();
        app.run(50);
        bus.post(new EventMessage(bus, "k2", "y"));
        // k3 has no listener, so this post must deliver nothing and raise nothing.
        bus.post(new EventMessage(bus, "k3", "z"));
        bus.unregister(b);
        // A second unregister of the same activity must be harmless.
        bus.unregister(b);
        bus.post(new EventMessage(bus, "k2", "w"));
        app.run(100);
        assertEquals(List.of("k1=x", "k2=y", "k2=w"), a.got);
        assertEquals(List.of("k2=y"), b.got);
        // The bus is a process-wide instance, so a is removed to keep it from getting events in
        // later tests.
        bus.unregister(a);
    }
}
