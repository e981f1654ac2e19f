/*
 * Drives the app's HTTP request classes end to end against the shared StubServer and checks the
 * result codes and bodies the app would parse. Every request goes through send, which installs a
 * callback that fills the field got, calls the request's execute and waits until a reply arrives.
 * Before each test the server is reset and the stored login token is cleared. Calls that need a
 * session therefore need logIn first, which saves the token to UserPreferences. Code 0 means
 * success; any other number is the server's failure code.
 */
package com.garnonia.dsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.apollon.coreframework.beans.BeanResponseCallback;
import com.garnonia.apollon.coreframework.utils.PasswordEncoder;
import com.garnonia.apollon.coreframework.utils.encode.Base64Utils;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.request.*;
import com.garnonia.dsd.http.response.*;
import com.garnonia.dsd.stub.StubServer;
import com.garnonia.dsd.utils.AesCipher;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    /**
     * A and B log in with the passwords used below; NEW is unregistered until
     * registerWithTheSmsCodeThenLogIn creates it.
     */
    private static final String A = "13800001111", B = "13800002222", NEW = "13900007777";
    private final AppRunner app = new AppRunner();
    private final Context ctx = app.app;
    /**
     * One static server shared by all tests, so the reset in reset() is what keeps one test's
     * accounts, codes and cards out of the next.
     */
    private final StubServer server = AppRunner.server();
    /**
     * Written by the callback as {code, body} and read by send; null means no reply has come yet.
     */
    private Object[] got;

    @Before
    public void reset() {
        server.reset();
        // Requests start without a session, so the missing-token checks in
        // badSignMissingTokenAndEndedSession see code 1003.
        UserPreferences.getInstance().setLoginToken("");
    }

    @After
    public void close() {
        app.close();
    }

    /** Sends through the request's own execute() and waits for the callback; checks the code. */
    @SuppressWarnings("unchecked")
    private <T> T send(BaseRequestBean<?> req, int code) {
        got = null;
        // Success is recorded as code 0. The body is kept on failure too, so a refused login still
        // exposes its error count.
        req.setListener(new BeanResponseCallback() {
            public void onBeanExecSuccess(int id, Object body, String msg) { got = new Object[] {0, body}; }
            public void onBeanExecFailure(int id, int c, Object body, String msg) { got = new Object[] {c, body}; }
        });
        try {
            // execute is looked up on the concrete request class at run time; a request without a
            // public no-argument execute fails the test with an AssertionError.
            req.getClass().getMethod("execute").invoke(req);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Fails if no callback arrives within 10 seconds; the code check below then compares the
        // boxed Integer against the expected code.
        assertTrue(app.waitFor(() -> got != null, 10_000));
        assertEquals(code, got[0]);
        // Unchecked: if the caller's target type does not match the body, the ClassCastException
        // surfaces at the caller's assignment.
        return (T) got[1];
    }

    private LoginResponse login(String phone, String pwd, int code) {
        // The password is encoded the way the app sends it, so the server sees the same form as
        // from the login screen.
        return send(new LoginRequest(ctx, phone, PasswordEncoder.encode(pwd)), code);
    }

    private String logIn(String phone, String pwd) {
        String token = login(phone, pwd, 0).getData().getLoginToken();
        // Stored so that later requests in the same test carry the session.
        UserPreferences.getInstance().setLoginToken(token);
        return token;
    }

    @Test
    public void wrongPasswordsCountAndTheFourthLocksUntilReset() {
        LoginResponse ok = login(A, "agent1234", 0);
        assertEquals("张伟", ok.getData().getUser().getUserName());
        assertTrue(ok.getData().getUser().getIsUploadCert());
        // One wrong password gives errorTime 1. The correct login right after resets the count,
        // which is why the loop below starts again at 1.
        assertEquals(1, login(A, "bad", 10).getData().getErrorTime());
        login(A, "agent1234", 0);
        for (int i = 1; i <= 3; i++) {
            assertEquals(i, login(A, "bad", 10).getData().getErrorTime());
        }
        // After three counted failures the fourth is refused with 1601, and so is the correct
        // password while the account is locked.
        login(A, "bad", 1601);
        login(A, "agent1234", 1601);
        // An unknown number is told apart from a wrong password: 1001, not 10.
        login("13800009999", "agent1234", 1001);
        send(new SendOtpRequest(ctx, A, "chgPwd"), 0);
        // The reset uses the code the server last sent to A. It lifts the lock, so the old
        // password now fails with 10 and the new one works.
        send(new ResetPasswordRequest(ctx, A, server.lastCode(A), PasswordEncoder.encode("newpass99")), 0);
        login(A, "agent1234", 10);
        login(A, "newpass99", 0);
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        assertEquals(0, ((CheckTelephoneResponse) send(new CheckPhoneRequest(ctx, NEW), 0)).getData().getExist());
        // A registration code for a number that already exists is refused with 20. A
        // change-password code for an unknown number is refused with 21.
        send(new SendOtpRequest(ctx, A, "reg"), 20);
        send(new SendOtpRequest(ctx, NEW, "chgPwd"), 21);
        send(new SendOtpRequest(ctx, NEW, "reg"), 0);
        String code = server.lastCode(NEW), pwd = PasswordEncoder.encode("hello2024");
        // Picks a six-digit code that is sure to differ from the real one, even if the server
        // happened to send 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        send(new SetPasswordRequest(ctx, NEW, wrong, pwd), 106);
        send(new SetPasswordRequest(ctx, NEW, code, pwd), 0);
        // Reusing the same code fails with 1002, because the number is now registered.
        send(new SetPasswordRequest(ctx, NEW, code, pwd), 1002);
        assertEquals(1, ((CheckTelephoneResponse) send(new CheckPhoneRequest(ctx, NEW), 0)).getData().getExist());
        LoginResponse.User u = login(NEW, "hello2024", 0).getData().getUser();
        assertEquals(NEW, u.getLoginName());
        assertEquals(NEW, u.getUserName());
    }

    @Test
    public void addedCardListsBackWithFirstFourAndLastFour() {
        logIn(B, "agent5678");
        CheckBankcardResponse none = send(new BankcardListRequest(ctx), 0);
        assertEquals(0, none.getData().getList().size());
        String key = UrlConfig.getKeyForEnv();
        // The card number goes out as AES hex under the environment key. The list returns only its
        // first four and last four digits: 6217001234567890123 gives 6217 and 0123.
        send(new AddBankCardRequest(ctx, "李四", "中国银行", AesCipher.encryptToHex("6217001234567890123", key), "广东省深圳市", "南山支行"), 0);
        CheckBankcardResponse.BankcardInfo c = ((CheckBankcardResponse) send(new BankcardListRequest(ctx), 0)).getData().getList().get(0);
        assertEquals("6217|0123|李四|中国银行|广东省深圳市|南山支行", String.join("|", c.getCardNoPrefix(), c.getCardShortNo(),
                c.getAccountName(), c.getBankDeposit(), c.getProvinceAndCity(), c.getSubbranch()));
        // The update targets the listed card by its id and replaces it rather than adding one. The
        // new 14-digit number 62220298765432 lists as 6222 and 5432.
        send(new BankCardUpdateRequest(ctx, "李四", "工商银行", AesCipher.encryptToHex("62220298765432", key),
                String.valueOf(c.getUserCardId()), "北京市北京市", "西单支行"), 0);
        List<CheckBankcardResponse.BankcardInfo> list = ((CheckBankcardResponse) send(new BankcardListRequest(ctx), 0)).getData().getList();
        assertEquals(1, list.size());
        assertEquals("6222 5432", list.get(0).getCardNoPrefix() + " " + list.get(0).getCardShortNo());
        // Both a decrypted value with a letter in it and a number sent without encryption are
        // refused with 1111.
        send(new AddBankCardRequest(ctx, "李四", "中国银行", AesCipher.encryptToHex("12345a7", key), "x", "y"), 1111);
        send(new AddBankCardRequest(ctx, "李四", "中国银行", "6217001234567890123", "x", "y"), 1111);
    }

    @Test
    public void orderPagesOfTenPerStatusTab() {
        logIn(A, "agent1234");
        List<String> names = Arrays.asList(ctx.getResources().getStringArray(R.array.myorder_status_list));
        // Tab null asks for all statuses. Counts are the orders per tab, and groups are the
        // inclusive index ranges into myorder_status_list that each tab's statuses must fall in.
        String[] tabs = {null, "1", "2", "3", "4"};
        int[] counts = {27, 6, 6, 7, 8};
        int[][] groups = {{0, 10}, {0, 2}, {3, 5}, {6, 6}, {7, 10}};
        for (int t = 0; t < tabs.length; t++) {
            Set<String> ids = new HashSet<>();
            // Kept across pages of one tab, so apply dates must be non-increasing over the whole
            // tab, not just within a page.
            long last = Long.MAX_VALUE;
            for (int p = 1; p <= 3; p++) {
                OrderListResponse r = send(new OrderListRequest(ctx, tabs[t], "10", String.valueOf(p)), 0);
                assertEquals(counts[t], r.getData().getCount());
                // Expected page size with page size 10: for 27 orders, page 3 gives min(10, 27 -
                // 20) = 7; for 6 orders, page 2 gives max(0, min(10, -4)) = 0.
                assertEquals(Math.max(0, Math.min(10, counts[t] - 10 * (p - 1))), r.getData().getList().size());
                for (OrderListResponse.OrderInfo o : r.getData().getList()) {
                    int s = names.indexOf(o.getOrderStatus());
                    assertTrue(o.getOrderStatus(), s >= groups[t][0] && s <= groups[t][1]);
                    assertTrue(o.getApplyDate() <= last);
                    last = o.getApplyDate();
                    ids.add(o.getRmgsOrderId());
                }
            }
            // Equal to the count only if the three pages held no repeats and missed no order.
            assertEquals(counts[t], ids.size());
        }
    }

    @Test
    public void badSignMissingTokenAndEndedSession() {
        // Rewrites the first parameter to B after the request has built its own parameters. The
        // server answers 3, the bad-sign case named by the test.
        LoginRequest tampered = new LoginRequest(ctx, A, PasswordEncoder.encode("agent1234")) {
            @Override
            public List<NameValuePair> getRequestParams() {
                List<NameValuePair> params = super.getRequestParams();
                params.set(0, new BasicNameValuePair("phone", B));
                return params;
            }
        };
        send(tampered, 3);
        // Without a stored token the server answers 1003.
        send(new BankcardListRequest(ctx), 1003);
        String token = logIn(A, "agent1234");
        // CurrentPhoneRequest is sent after the login name is stored; it returns a new token,
        // different from the one login issued.
        UserPreferences.getInstance().setLoginName(A);
        LoginResponse again = send(new CurrentPhoneRequest(ctx), 0);
        assertNotEquals(token, again.getData().getLoginToken());
        send(new LogoutRequest(ctx), 0);
        // After logout the old session is gone: an authenticated call gets 1003, and
        // CurrentPhoneRequest gets 2202.
        send(new BankcardListRequest(ctx), 1003);
        send(new CurrentPhoneRequest(ctx), 2202);
    }

    @Test
    public void idPhotoAndIdentityComeBackAsTheAppReadsThem() throws Exception {
        logIn(B, "agent5678");
        // The temp file name contains a space, so the upload must cope with one in the file name.
        File photo = File.createTempFile("id card", ".jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 13, 10, 0, 45, 45});
        String path = ((UploadIdResponse) send(new UploadIdCardRequest(ctx, photo), 0)).getData().getUserCradPath();
        String key = UrlConfig.getKeyForEnv(), id = "11010519920318642X";
        // A 7-digit identity number is refused with 1105. A photo path other than the one this
        // upload returned is refused with 1106. Only the valid number with the uploaded path
        // succeeds.
        send(new UpdateUserInfoRequest(ctx, "李四", AesCipher.encryptToHex("1234567", key), path, "02", "北京市北京市"), 1105);
        send(new UpdateUserInfoRequest(ctx, "李四", AesCipher.encryptToHex(id, key), "/upload/card/10001/1.jpg", "02", "北京市北京市"), 1106);
        send(new UpdateUserInfoRequest(ctx, "李四", AesCipher.encryptToHex(id, key), path, "02", "北京市北京市"), 0);
        LoginResponse.User u = ((UserInfoResponse) send(new UserInfoRequest(ctx), 0)).getData().getUser();
        // certNoCrypt comes back as Base64 of the AES ciphertext under the same key, so decoding
        // and decrypting gives the submitted number.
        assertEquals(id, AesCipher.decrypt(Base64Utils.decode(u.getCertNoCrypt()), key));
        // Industry code 02 reads back as 房产中介 and acertFlag as 0, while the upload shows as true
        // and the image id is the uploaded path.
        assertEquals("0|true|李四|房产中介|北京市北京市|" + path, String.join("|", u.getAcertFlag(), String.valueOf(u.getIsUploadCert()),
                u.getUserName(), u.getIndustryVal(), u.getLivingProAndCity(), u.getImageId()));
    }
}
