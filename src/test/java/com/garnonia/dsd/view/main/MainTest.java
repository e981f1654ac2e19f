/*
 * Drives the agent app's main screen end to end under Robolectric: each test logs in from the
 * launcher against the runner's test server, gets past the gesture set-up or the certification
 * dialog, then checks the home, team and mine tabs against that server's data. Small helpers read
 * views off whichever screen is on top, switch tabs on the FragmentTabHost, and open a child
 * screen only to finish it again. That way every test keeps returning to the same MainActivity.
 * Each test resets the server before logging in, and close tears the runner down after every test.
 */
package com.garnonia.dsd.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.garnonia.dsd.AppRunner;
import com.garnonia.dsd.R;
import com.garnonia.dsd.RealTabHostShadow;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.view.Entering.EnteringActivity;
import com.garnonia.dsd.view.WelcomeActivity;
import com.garnonia.dsd.view.account.LockSetupActivity;
import com.garnonia.dsd.view.hybrid.HybridActivity;
import com.garnonia.dsd.view.mine.HelpMenualActivity;
import com.garnonia.dsd.view.mine.MyBankcardActivity;
import com.garnonia.dsd.view.mine.MyOrderActivity;
import com.garnonia.dsd.view.mine.PwdManageActivity;
import com.garnonia.dsd.view.mine.UserDetailsActivity;
import com.garnonia.dsd.widget.CertificateDialog;
import com.garnonia.dsd.widget.PatternCell;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.Spec.class})
public class MainTest {
    // One runner per test instance; JUnit builds a new instance for each test, so no screen state
    // carries over between tests.
    private final AppRunner app = new AppRunner();

    @After
    public void close() {
        // Runs after every test, pass or fail, so screens left open by one test do not leak into
        // the next.
        app.close();
    }

    /** Logs in from the launcher, then skips the gesture set-up (or puts off certification). */
    private MainActivity login(String phone, String pwd, boolean draw) {
        // Resetting first makes the counts and profile data the test compares against start from
        // the same state, whatever an earlier test changed, such as a bank card bound in the last
        // test.
        AppRunner.server().reset();
        assertTrue(app.launch() instanceof WelcomeActivity);
        app.logIn(phone, pwd);
        // Depending on the account, login ends either on the gesture set-up screen or with a
        // certification dialog showing; waiting for either one, up to 10_000, lets one helper
        // serve both kinds of agent.
        app.waitFor(() -> app.top() instanceof LockSetupActivity || ShadowDialog.getLatestDialog() instanceof CertificateDialog, 10_000);
        // With draw set, the set-up screen is given the same pattern twice; the first test relies
        // on this to get a gesture check when the app is relaunched.
        if (draw) {
            draw();
            draw();
        } else if (app.top() instanceof LockSetupActivity) {
            app.click(R.id.textView_edit);
        } else {
            ShadowDialog.getLatestDialog().findViewById(R.id.waite).performClick();
        }
        // Both paths must end on MainActivity, which is returned for callers that want to inspect
        // it.
        return app.waitForScreen(MainActivity.class);
    }

    // Feeds the lock screen a fixed pattern without touch events: k from 0 to 5 gives row k / 3
    // and column k % 3, so the cells are (0,0),(0,1),(0,2),(1,0),(1,1),(1,2), the top two rows
    // left to right.
    private void draw() {
        List<PatternCell> cells = new ArrayList<>();
        for (int k = 0; k < 6; k++) cells.add(new PatternCell(k / 3, k % 3));
        ((LockSetupActivity) app.top()).onPatternComplete(cells);
        // Lets the runner advance so the screen reacts to the pattern before the caller draws
        // again or waits.
        app.run(100);
    }

    // Resolves on whichever activity is on top at call time, so the same id may find a view on a
    // different screen after a navigation.
    private View v(int id) {
        return app.top().findViewById(id);
    }

    private String t(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private String str(int id) {
        // Expected texts come from the app's own string resources rather than hard-coded copies.
        return app.app.getString(id);
    }

    private void tab(int i) {
        ((FragmentTabHost) v(android.R.id.tabhost)).setCurrentTab(i);
        // The short run after switching lets the new tab's fragment build its views, so v() can
        // find them.
        app.run(50);
    }

    /** Clicks the view, returns the screen it opened and goes back from it. */
    private Activity open(int id) {
        // The current top is remembered first, because the click is judged by the top activity
        // changing away from it.
        Activity from = app.top();
        v(id).performClick();
        // Fails the test if no new screen appears within 5000.
        assertTrue(app.waitFor(() -> app.top() != from, 5000));
        Activity opened = app.top();
        // The opened screen is finished at once so the caller is back on its own screen for the
        // next clicks; the activity is still returned so its intent extras can be checked.
        opened.finish();
        app.waitFor(() -> app.top() == from, 5000);
        return opened;
    }

    private int drawable(int id) {
        // Robolectric's shadow records which resource id the drawable was created from, which is
        // how badge icons are compared with mipmap ids.
        return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startGoesToLoginThenGestureCheckOrMain() {
        // The first login saves a gesture, so the relaunch must ask for it on a LockSetupActivity
        // whose check extra is true.
        login("13800001111", "agent1234", true);
        app.close();
        app.launch();
        LockSetupActivity check = app.waitForScreen(LockSetupActivity.class);
        assertTrue(check.getIntent().getBooleanExtra("check", false));
        draw();
        app.waitForScreen(MainActivity.class);
        // The test opens password management from the mine tab's edit button and clicks
        // view_switch2; after that, a relaunch is expected to go straight to MainActivity with no
        // gesture check.
        tab(2);
        app.click(R.id.textView_edit);
        app.waitForScreen(PwdManageActivity.class);
        app.click(R.id.view_switch2);
        app.close();
        app.launch();
        app.waitForScreen(MainActivity.class);
    }

    @Test
    public void mainTabsTitlesSettingsAndSdkUrl() {
        login("13800001111", "agent1234", false);
        String[] titles = app.app.getResources().getStringArray(R.array.tab_list);
        android.widget.TabWidget tabs = (android.widget.TabWidget) v(android.R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // Each tab indicator's label must match the tab_list entry at the same index.
        for (int i = 0; i < 3; i++) assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getText().toString());
        assertFalse(v(R.id.layout_back).isShown());
        // The four steps visit tabs 0, 1, 2 and back to 0 via i % 3, so the title is also checked
        // after returning to the first tab; the edit button must show only on tab 2.
        String[] heads = {str(R.string.app_name), str(R.string.title_team), str(R.string.title_mine), str(R.string.app_name)};
        for (int i = 0; i < 4; i++) {
            tab(i % 3);
            assertEquals(heads[i], t(R.id.textView_title_content));
            assertEquals(i == 2, v(R.id.textView_edit).isShown());
        }
        tab(2);
        assertTrue(open(R.id.textView_edit) instanceof PwdManageActivity);
        // Opening the main screen stores the SDK address the server hands out, which is the server
        // base URL plus h5/order.
        String url = AppRunner.server().baseUrl() + "h5/order";
        assertTrue(app.waitFor(() -> url.equals(UserPreferences.getInstance().getSdkUrl()), 5000));
        // A second MainActivity, started after another server reset, is expected to leave the
        // stored SDK address empty.
        AppRunner.server().reset();
        app.start(new Intent(app.app, MainActivity.class));
        assertTrue(app.waitFor(() -> UserPreferences.getInstance().getSdkUrl().isEmpty(), 5000));
    }

    @Test
    public void homeCountsPlatformMarqueeAndLinks() {
        login("13800001111", "agent1234", false);
        // Home data arrives asynchronously, so nothing is read until both the marquee and the
        // money figure have text.
        assertTrue(app.waitFor(() -> t(R.id.marquee).length() > 0 && t(R.id.money).length() > 0, 5000));
        // Expected counts come from the test server for the same phone: a null status counts every
        // order, while "3" and "4" each select one status, matching done_count and red_count.
        assertEquals(String.valueOf(AppRunner.server().orderCount("13800001111", null)), t(R.id.entering_count));
        assertEquals(String.valueOf(AppRunner.server().orderCount("13800001111", "3")), t(R.id.done_count));
        assertTrue(v(R.id.red_count).isShown());
        assertEquals(String.valueOf(AppRunner.server().orderCount("13800001111", "4")), t(R.id.red_count));
        // These three totals are fixed by the test server's data, not computed here.
        assertEquals("945000", t(R.id.money));
        assertEquals("39", t(R.id.money2));
        assertEquals("14", t(R.id.money3));
        // Only the shape of today's increments is checked, since their values vary: a number with
        // two decimals for the first, a whole number for the second.
        assertTrue(t(R.id.today_enter).matches("今日\\+\\d+\\.\\d\\d"));
        assertTrue(t(R.id.today_enter2).matches("今日\\+\\d+"));
        String marquee = t(R.id.marquee);
        // The marquee must hold exactly 14 entries, each a masked borrower (one character then an
        // asterisk), a loan product, a yyyy-MM-dd HH:mm release time and three trailing spaces.
        assertTrue(marquee, marquee.matches("(.\\*的.+?贷款，于\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d成功放款   ){14}"));
        // The first entry must be masked, and the unmasked name must appear nowhere in the text.
        assertTrue(marquee.startsWith("陈*的生意贷贷款") && !marquee.contains("陈静"));
        assertTrue(open(R.id.next_button) instanceof HybridActivity);
        Activity orders = open(R.id.rl_entering);
        assertTrue(orders instanceof MyOrderActivity);
        // Opening orders from the entering row must land on pager index 1, not the first page.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.id_viewpager)).getCurrentItem());
    }

    @Test
    public void teamCountsAndMembers() {
        login("13800001111", "agent1234", false);
        tab(1);
        ListView list = (ListView) v(R.id.team_list);
        // The team list fills after a server reply, so the test waits for two rows before reading
        // the header counts.
        assertTrue(app.waitFor(() -> list.getCount() == 2, 5000));
        assertEquals("2", t(R.id.tx_team_count));
        LocalDate now = LocalDate.now();
        // The expected month increase is 1 or 0 depending on whether the date five days back falls
        // in the current month, so the assertion holds on any day it runs.
        assertEquals(now.minusDays(5).getMonth() == now.getMonth() ? "1" : "0", t(R.id.tx_month_increase));
        assertTrue(list.isShown() && !v(R.id.no_data).isShown());
        // Expected name, masked phone and team size per row; the second row shows the placeholder
        // used for a member without a real name.
        String[][] rows = {{"王芳", "138****3333", "0"}, {"未实名", "138****2222", "1"}};
        for (int i = 0; i < 2; i++) {
            // Rows are built straight from the adapter, so they can be read without scrolling the
            // list.
            View row = list.getAdapter().getView(i, null, list);
            for (int k = 0; k < 3; k++) assertEquals(rows[i][k], ((TextView) row.findViewById(new int[] {R.id.tx_name, R.id.tx_tel, R.id.tx_team_count}[k])).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.tx_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
            // Only the first member carries the identified badge; the second row must hide it with
            // GONE, not INVISIBLE.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_identified).getVisibility());
        }
    }

    @Test
    public void mineProfileBadgesFeeCardAndRows() {
        login("13800001111", "agent1234", false);
        UserPreferences.getInstance().setUserName("李四"); // stale until the user-info reply redraws it
        tab(2);
        // Waits for three separate replies at once: the card shows as bound, the fee total has
        // left its 0.00 default, and the profile name has been redrawn.
        assertTrue(app.waitFor(() -> t(R.id.textview_bankcard_bond).equals(str(R.string.bonded)) && !t(R.id.tv_total_fee_num).equals("0.00")
                && t(R.id.textview_mine_name).equals("张伟"), 5000));
        assertEquals("138****1111", t(R.id.textview_mine_tel_number));
        assertEquals("5200.00", t(R.id.tv_total_fee_num));
        assertEquals(R.mipmap.certed, drawable(R.id.iv_identified));
        assertEquals(R.mipmap.vip, drawable(R.id.iv_level));
        // The account row passes the displayed fee total on as the mTotalFee extra.
        assertEquals("5200.00", open(R.id.rl_my_accont).getIntent().getStringExtra("mTotalFee"));
        Activity card = open(R.id.rl_my_bankcard);
        assertTrue(card instanceof MyBankcardActivity && card.getIntent().hasExtra("mBankInfo"));
        assertTrue(open(R.id.rl_my_order) instanceof MyOrderActivity);
        assertTrue(open(R.id.ll_mine_logo) instanceof UserDetailsActivity);
        assertTrue(open(R.id.rl_help) instanceof HelpMenualActivity);
    }

    @Test
    public void uncertifiedAgentIsSentToIdentityEntry() {
        login("13800002222", "agent5678", false);
        assertTrue(app.waitFor(() -> v(R.id.red_count).isShown(), 5000));
        // For this agent the next button's screen is opened with to set to to_hyb.
        assertEquals("to_hyb", open(R.id.next_button).getIntent().getStringExtra("to"));
        tab(2);
        assertTrue(app.waitFor(() -> !t(R.id.tv_total_fee_num).equals("0.00"), 5000));
        assertEquals(str(R.string.not_write), t(R.id.textview_mine_name));
        assertEquals("138****2222", t(R.id.textview_mine_tel_number));
        assertEquals(R.mipmap.uncert, drawable(R.id.iv_identified));
        assertEquals(str(R.string.main_unbonded), t(R.id.textview_bankcard_bond));
        // The card row and the profile header both lead to EnteringActivity, told where to go on
        // by the to extra: to_bank for the card row, to_qrcode for the header.
        String[] to = {"to_bank", "to_qrcode"};
        int[] rows = {R.id.rl_my_bankcard, R.id.ll_mine_logo};
        for (int i = 0; i < 2; i++) {
            Activity a = open(rows[i]);
            assertTrue(a instanceof EnteringActivity);
            assertEquals(to[i], a.getIntent().getStringExtra("to"));
        }
    }

    @Test
    public void agentWithoutTeamOrCardSeesEmptyTeamAndAddedCard() {
        login("13800003333", "agent9012", false);
        // A non-zero entering count shows the order reply has arrived before red_count being
        // hidden is checked.
        assertTrue(app.waitFor(() -> t(R.id.marquee).length() > 0 && !t(R.id.entering_count).equals("0"), 5000));
        assertFalse(v(R.id.red_count).isShown());
        tab(1);
        // With no members the empty view replaces the list and the count reads 0.
        assertTrue(app.waitFor(() -> v(R.id.no_data).isShown(), 5000));
        assertFalse(v(R.id.team_list).isShown());
        assertEquals("0", t(R.id.tx_team_count));
        tab(2);
        assertTrue(app.waitFor(() -> !t(R.id.tv_total_fee_num).equals("0.00"), 5000));
        assertEquals(str(R.string.main_unbonded), t(R.id.textview_bankcard_bond));
        v(R.id.rl_my_bankcard).performClick();
        app.waitForScreen(MyBankcardActivity.class);
        // Every card field is filled by hand before submitting; back on MainActivity the mine tab
        // must then report the card as bound.
        app.type(R.id.editText_bankcard_num, "6222021234567890123");
        app.type(R.id.input_bank_tv, "中国工商银行");
        app.type(R.id.input_city_tv, "北京市北京市");
        app.type(R.id.input_bank_branch, "海淀支行");
        app.click(R.id.button_next);
        app.waitForScreen(MainActivity.class);
        assertTrue(app.waitFor(() -> t(R.id.textview_bankcard_bond).equals(str(R.string.bonded)), 5000));
    }
}
