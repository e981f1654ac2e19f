/*
 * Exercises the screens reached from the mine tab against the runner's test server: account
 * records, orders by status, bank card entry, and the province, city and industry pickers. mine()
 * logs in, skips the gesture set-up, opens the mine tab and waits for the fee total, so each test
 * starts from a loaded MainActivity. Lists are checked by building rows straight from their
 * adapters, paging by moving the selection to the last row, and refreshing by calling the
 * pull-down listener read through reflection. Several checks read screen fields directly. One test
 * points the static UrlConfig.baseUrl at an address where loads fail, to drive the retry texts.
 */
package com.garnonia.dsd.view.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.garnonia.dsd.AppRunner;
import com.garnonia.dsd.R;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.CheckBankcardResponse;
import com.garnonia.dsd.view.account.LockSetupActivity;
import com.garnonia.dsd.view.hybrid.HybridActivity;
import com.garnonia.dsd.view.main.MainActivity;
import com.garnonia.dsd.view.main.MineFragment;
import com.garnonia.dsd.view.mine.adapter.TabPagerAdapter;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineRecordsTest {
    /**
     * One runner per test instance; JUnit makes a new instance for each test.
     */
    private final AppRunner app = new AppRunner();

    @After
    public void close() {
        app.close();
    }

    /**
     * Unlike the main-screen tests, this expects the gesture set-up screen after every login and
     * skips it, then switches to the mine tab at index 2.
     */
    private MainActivity mine(String phone, String pwd) {
        AppRunner.server().reset();
        app.launch();
        app.logIn(phone, pwd);
        app.waitForScreen(LockSetupActivity.class);
        app.click(R.id.textView_edit);
        MainActivity main = app.waitForScreen(MainActivity.class);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Waits up to 10_000 for the account row to exist and the fee total to leave 0.00, which
        // shows the mine tab's replies have been applied.
        assertTrue(app.waitFor(() -> main.findViewById(R.id.rl_my_accont) != null && !"0.00".equals(text(main, R.id.tv_total_fee_num)), 10_000));
        return main;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Looks the field up on class c rather than on o's runtime class, so private fields declared
     * on a superclass, such as SwipeRefreshLayout's, can be read; reflection failures become an
     * AssertionError and fail the test.
     */
    private static Object field(Object o, Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the pull-down gesture ends in: the listener the screen gave its PulldownView. */
    private static void pull(View pulldown) {
        ((SwipeRefreshLayout.OnRefreshListener) field(pulldown, SwipeRefreshLayout.class, "mListener")).onRefresh();
    }

    /**
     * Builds a detached row view at position i from the adapter, so rows outside the visible area
     * can be read without scrolling.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void accountShowsTotalsAndPagesOfFees() {
        mine("13800001111", "agent1234");
        app.click(R.id.rl_my_accont);
        AccountInfoActivity acc = app.waitForScreen(AccountInfoActivity.class);
        ListView list = acc.findViewById(R.id.account_list);
        // The first page holds 10 records; its rows carry a timestamp and an amount that starts
        // with +.
        assertTrue(app.waitFor(() -> acc.adapter.getCount() == 10, 10_000));
        assertEquals("5200.00", text(acc, R.id.textview_total_exchange_num));
        assertTrue(text(acc, R.id.textview_this_month_add_num).matches("\\d+\\.\\d\\d"));
        View first = row(list, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.textview_time).getVisibility());
        assertTrue(((TextView) first.findViewById(R.id.textview_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(((TextView) first.findViewById(R.id.tv_money_add)).getText().toString().startsWith("+"));
        list.setSelection(9);
        // Selecting the last row, index 9, loads the next page; reaching 14 rows with the footer
        // removed means the second page added 4 rows and nothing more follows.
        assertTrue(app.waitFor(() -> acc.adapter.getCount() == 14 && list.getFooterViewsCount() == 0, 10_000));
        list.setSelection(13);
        // Moving to the last of the 14 rows when nothing is left to load must show the last_data
        // toast instead of another page.
        assertTrue(app.waitFor(() -> acc.getString(R.string.last_data).equals(ShadowToast.getTextOfLatestToast()), 5_000));
        // A refresh drops the loaded pages and starts again from the first page of 10.
        pull(acc.findViewById(R.id.id_pulldownView));
        assertTrue(app.waitFor(() -> acc.adapter.getCount() == 10, 10_000));
        // The edit button opens the rule page, whose address is the server base URL plus h5/rule.
        app.click(R.id.textView_edit);
        WebviewShowActivity web = app.waitForScreen(WebviewShowActivity.class);
        assertEquals(AppRunner.server().baseUrl() + "h5/rule", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void ordersShowEachStatusInItsTab() {
        mine("13800001111", "agent1234");
        app.click(R.id.rl_my_order);
        MyOrderActivity orders = app.waitForScreen(MyOrderActivity.class);
        TabLayout tabs = orders.findViewById(R.id.id_tablayout);
        ViewPager pager = orders.findViewById(R.id.id_viewpager);
        assertEquals(5, tabs.getTabCount());
        String[] titles = orders.getResources().getStringArray(R.array.myorder_tab_list);
        // Tab t filters by status[t]: the first tab passes null for every order, the others "1" to
        // "4"; icons[t] is the status icon expected on that tab's rows.
        String[] status = {null, "1", "2", "3", "4"};
        int[] icons = {R.mipmap.enter, R.mipmap.enter, R.mipmap.feedback, R.mipmap.pass, R.mipmap.refuse};
        for (int t = 0; t < 5; t++) {
            assertEquals(titles[t], ((TextView) tabs.getTabAt(t).getCustomView().findViewById(R.id.entering_count)).getText().toString());
            tabs.getTabAt(t).select();
            OrderBaseFragment f = (OrderBaseFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(t);
            int n = AppRunner.server().orderCount("13800001111", status[t]);
            // The fragment's adapter may not exist yet, hence the null check. A first page shows
            // at most 10 rows, while totalCount holds the full server count: with n = 23 the
            // adapter holds 10 and totalCount is 23, with n = 4 both are 4.
            assertTrue("tab " + t, app.waitFor(() -> f.orderAdapter != null && f.orderAdapter.getCount() == Math.min(10, n) && f.totalCount == n, 10_000));
            View r = row(f.getView().findViewById(R.id.id_list), 0);
            TextView st = r.findViewById(R.id.tv_loan_status);
            assertEquals(icons[t], shadowOf(st.getCompoundDrawables()[0]).getCreatedFromResId());
            // The amount label reads fang_money on the fourth tab (status "3") and borrow_money on
            // every other tab.
            assertEquals(orders.getString(t == 3 ? R.string.fang_money : R.string.borrow_money), ((TextView) r.findViewById(R.id.tv_borrow)).getText().toString());
        }
        tabs.getTabAt(0).select();
        OrderBaseFragment all = (OrderBaseFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(0);
        ListView list = all.getView().findViewById(R.id.id_list);
        assertTrue(app.waitFor(() -> all.orderAdapter.getCount() == 10, 10_000));
        list.setSelection(9);
        // Paging the all-orders tab from row 9 must grow it to 20 rows and drop the footer.
        assertTrue(app.waitFor(() -> all.orderAdapter.getCount() == 20 && list.getFooterViewsCount() == 0, 10_000));
        pull(all.getView().findViewById(R.id.id_swiperefreshlayout));
        assertTrue(app.waitFor(() -> all.orderAdapter.getCount() == 10, 10_000));
        // Tapping the first order opens HybridActivity carrying that order's request_id.
        list.performItemClick(row(list, 0), 0, 0);
        HybridActivity order = app.waitForScreen(HybridActivity.class);
        assertEquals("RM00001", order.getIntent().getStringExtra("request_id"));
    }

    /**
     * Appends one character at a time, so any formatting the field applies on each change runs per
     * keystroke, as with typing; the regrouping checks depend on this.
     */
    private static void keys(EditText e, String digits) {
        for (char c : digits.toCharArray()) e.append(String.valueOf(c));
    }

    /**
     * Waits until the list has more than pos rows, taps row pos and returns the next screen of the
     * expected type, which may be an earlier screen the picker returns to.
     */
    private <T extends android.app.Activity> T tapRow(int listId, int pos, Class<T> next) {
        ListView l = app.top().findViewById(listId);
        assertTrue(app.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > pos, 10_000));
        l.performItemClick(row(l, pos), pos, pos);
        return app.waitForScreen(next);
    }

    @Test
    public void addsACardWithBankFromBinAndCityFromPicker() {
        MainActivity main = mine("13800003333", "agent9012");
        assertEquals(main.getString(R.string.unbond), text(main, R.id.textview_bankcard_bond));
        app.click(R.id.rl_my_bankcard);
        MyBankcardActivity card = app.waitForScreen(MyBankcardActivity.class);
        assertEquals(card.getString(R.string.addBankcard), text(card, R.id.textView_title_content));
        assertEquals("返回", text(card, R.id.textView_back));
        // The holder's name and masked ID come from the profile and are already filled in for a
        // new card.
        assertEquals("王芳", text(card, R.id.true_name));
        assertEquals("1101**********6428", text(card, R.id.id_card_num));
        // bankMap must be loaded before typing, because the bank name is looked up in it from the
        // number's leading digits.
        assertTrue(app.waitFor(() -> card.bankMap != null, 5_000));
        EditText no = card.findViewById(R.id.editText_bankcard_num);
        // Digits are regrouped in fours: 6222021 shows as 6222 021, and this prefix is already
        // enough to fill in and lock the bank name.
        keys(no, "6222021");
        assertEquals("6222 021", no.getText().toString());
        assertEquals("中国工商银行", text(card, R.id.input_bank_tv));
        assertFalse(card.findViewById(R.id.input_bank_tv).isEnabled());
        app.click(R.id.rl_bank_city);
        // The city comes from two pickers, province row 4 and then that province's city row 0,
        // which gives 江苏省南京市.
        tapRow(R.id.list_view, 4, CityListActivity.class);
        tapRow(R.id.list_view, 0, MyBankcardActivity.class);
        assertEquals("江苏省南京市", text(card, R.id.input_city_tv));
        app.type(R.id.input_bank_branch, "南京新街口支行");
        // With only 7 digits the submit button stays disabled even though bank, city and branch
        // are set; nine more digits, 16 in all shown as four groups of four, enable it.
        assertFalse(card.findViewById(R.id.button_next).isEnabled());
        keys(no, "234567890");
        assertEquals("6222 0212 3456 7890", no.getText().toString());
        assertTrue(card.findViewById(R.id.button_next).isEnabled());
        app.click(R.id.button_next);
        app.waitForScreen(MainActivity.class);
        assertTrue(app.waitFor(() -> main.getString(R.string.bonded).equals(text(main, R.id.textview_bankcard_bond)), 10_000));
        app.click(R.id.rl_my_bankcard);
        MyBankcardActivity shown = app.waitForScreen(MyBankcardActivity.class);
        // Once saved, the card shows its first and last four digits with the middle groups masked.
        assertEquals("6222 **** **** **** 7890", text(shown, R.id.editText_bankcard_num));
        assertEquals("江苏省南京市", text(shown, R.id.input_city_tv));
    }

    @Test
    public void cardShowsMaskedUntilChangeUnlocksIt() {
        MainActivity main = mine("13800001111", "agent1234");
        assertTrue(app.waitFor(() -> main.getString(R.string.bonded).equals(text(main, R.id.textview_bankcard_bond)), 10_000));
        app.click(R.id.rl_my_bankcard);
        MyBankcardActivity card = app.waitForScreen(MyBankcardActivity.class);
        // A bound card opens read-only, with a masked number, a disabled field and no submit
        // button.
        assertEquals("6222 **** **** **** 4821", text(card, R.id.editText_bankcard_num));
        assertEquals("深圳科技园支行", text(card, R.id.input_bank_branch));
        assertFalse(card.findViewById(R.id.editText_bankcard_num).isEnabled());
        assertEquals(View.GONE, card.findViewById(R.id.button_next).getVisibility());
        assertTrue(app.waitFor(() -> card.bankMap != null, 5_000));
        // The edit button unlocks the field and clears the masked number, so the new number is
        // typed from scratch.
        app.click(R.id.textView_edit);
        assertTrue(card.findViewById(R.id.editText_bankcard_num).isEnabled());
        assertEquals("", text(card, R.id.editText_bankcard_num));
        assertEquals(View.VISIBLE, card.findViewById(R.id.button_next).getVisibility());
        keys(card.findViewById(R.id.editText_bankcard_num), "6228481111222233334");
        assertEquals("中国农业银行", text(card, R.id.input_bank_tv));
        app.click(R.id.rl_bank_city);
        // Province row 0 and then city row 1 give 北京市朝阳区.
        tapRow(R.id.list_view, 0, CityListActivity.class);
        tapRow(R.id.list_view, 1, MyBankcardActivity.class);
        app.type(R.id.input_bank_branch, "北京分行");
        app.click(R.id.button_next);
        app.waitForScreen(MainActivity.class);
        // The mine tab fragment is found by its tag, the third tab_list title. Its private
        // bankcardInfo is polled until the short number holds the new card's last four digits,
        // 3334.
        Object mineTab = main.getSupportFragmentManager().findFragmentByTag(main.getResources().getStringArray(R.array.tab_list)[2]);
        assertTrue(app.waitFor(() -> "3334".equals(((CheckBankcardResponse.BankcardInfo) field(mineTab, MineFragment.class, "bankcardInfo")).getCardShortNo()), 10_000));
        app.click(R.id.rl_my_bankcard);
        MyBankcardActivity shown = app.waitForScreen(MyBankcardActivity.class);
        // Spaces are removed before matching, and zero to two digits are allowed after 6228, so
        // the check holds whether four or six leading digits of this 19-digit number stay
        // unmasked.
        assertTrue(text(shown, R.id.editText_bankcard_num).replace(" ", "").matches("6228\\d{0,2}\\*{12}3334"));
        assertEquals("中国农业银行", text(shown, R.id.input_bank_tv));
        assertEquals("北京市朝阳区", text(shown, R.id.input_city_tv));
    }

    /**
     * Collects one text per row and writes - where the view is not VISIBLE; group headers show
     * only on the first row of their group, so the dashes mark rows inside a group.
     */
    private static String[] rowTexts(ListView l, int id) {
        String[] t = new String[l.getAdapter().getCount()];
        for (int i = 0; i < t.length; i++) {
            TextView v = row(l, i).findViewById(id);
            t[i] = v.getVisibility() == View.VISIBLE ? v.getText().toString() : "-";
        }
        return t;
    }

    @Test
    public void pickersReturnCityAndIndustryToProfile() {
        mine("13800003333", "agent9012");
        app.click(R.id.ll_mine_logo);
        app.waitForScreen(UserDetailsActivity.class);
        app.click(R.id.rl_city_root);
        app.waitForScreen(ProvinceListActivity.class);
        ListView l = app.top().findViewById(R.id.list_view);
        assertTrue(app.waitFor(() -> l.getAdapter() != null, 10_000));
        // The province list shows a region header every three rows; row 4 is the second province
        // under the second region.
        assertArrayEquals(new String[] {"华北", "-", "-", "华东", "-", "-", "华南", "-", "-", "西南", "-", "-"}, rowTexts(l, R.id.first_name));
        assertEquals("江苏省", rowTexts(l, R.id.second_name)[4]);
        CityListActivity cities = tapRow(R.id.list_view, 4, CityListActivity.class);
        ListView c = cities.findViewById(R.id.list_view);
        assertArrayEquals(new String[] {"江苏省", "-", "-", "-", "-"}, rowTexts(c, R.id.first_name));
        // Only the first city row shows the province header; tapping city row 3 sends the province
        // and city back to the profile joined into one text.
        assertArrayEquals(new String[] {"南京市", "常州市", "无锡市", "苏州市", "其他"}, rowTexts(c, R.id.second_name));
        UserDetailsActivity user = tapRow(R.id.list_view, 3, UserDetailsActivity.class);
        assertEquals("江苏省苏州市", text(user, R.id.input_city_tv));
        app.click(R.id.rl_product_root);
        app.waitForScreen(ProductListActivity.class);
        ListView p = app.top().findViewById(R.id.pop_list);
        assertTrue(app.waitFor(() -> p.getAdapter() != null, 10_000));
        // The industry list has 8 entries; row 2 fills input_industry_tv.
        assertEquals(8, p.getAdapter().getCount());
        tapRow(R.id.pop_list, 2, UserDetailsActivity.class);
        assertEquals("汽车销售", text(user, R.id.input_industry_tv));
    }

    @Test
    public void failedListsShowRetryTextAndTapRetries() {
        MainActivity main = mine("13800003333", "agent9012");
        String retry = main.getString(R.string.mine_load_retry), none = main.getString(R.string.no_data);
        // UrlConfig.baseUrl is static and shared with the app's requests, so loads fail while it
        // points here; it is set back to the server's address before each step that needs the
        // server.
        UrlConfig.baseUrl = "http://127.0.0.1:1/";
        app.click(R.id.rl_my_accont);
        AccountInfoActivity acc = app.waitForScreen(AccountInfoActivity.class);
        TextView load = acc.findViewById(R.id.tv_load);
        // A failed first load shows the retry text in tv_load and hides the pull-down list.
        assertTrue(app.waitFor(load::isShown, 10_000));
        assertEquals(retry, load.getText().toString());
        assertFalse(acc.findViewById(R.id.id_pulldownView).isShown());
        UrlConfig.baseUrl = AppRunner.server().baseUrl();
        // Tapping the retry text repeats the load, which now returns this account's 3 records and
        // hides the text.
        app.click(R.id.tv_load);
        assertTrue(app.waitFor(() -> acc.adapter.getCount() == 3 && !load.isShown(), 10_000));
        app.click(R.id.layout_back);
        app.waitForScreen(MainActivity.class);
        app.click(R.id.rl_my_order);
        MyOrderActivity orders = app.waitForScreen(MyOrderActivity.class);
        TabLayout tabs = orders.findViewById(R.id.id_tablayout);
        ViewPager pager = orders.findViewById(R.id.id_viewpager);
        OrderBaseFragment f = (OrderBaseFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(4);
        tabs.getTabAt(4).select();
        // Tab 4 (status "4") is empty for this account, so its footer reads no_data and cannot be
        // tapped.
        assertTrue(app.waitFor(() -> f.loadMoreText.isShown() && none.equals(f.loadMoreText.getText().toString()), 10_000));
        assertFalse(f.loadMoreText.isClickable());
        UrlConfig.baseUrl = "http://127.0.0.1:1/";
        // Another tab is selected and the test waits until it is the visible one, so returning to
        // tab 4 loads it again, this time against the failing address.
        tabs.getTabAt(3).select();
        assertTrue(app.waitFor(() -> ((TabPagerAdapter) pager.getAdapter()).getItem(3).getUserVisibleHint(), 5_000));
        tabs.getTabAt(4).select();
        // A failed load leaves the footer showing the retry text and makes it tappable; tapping it
        // after the address is restored reloads and brings back no_data.
        assertTrue(app.waitFor(() -> retry.equals(f.loadMoreText.getText().toString()), 10_000));
        assertTrue(f.loadMoreText.isClickable());
        UrlConfig.baseUrl = AppRunner.server().baseUrl();
        f.loadMoreText.performClick();
        assertTrue(app.waitFor(() -> none.equals(f.loadMoreText.getText().toString()) && !f.loadMoreText.isClickable(), 10_000));
    }

    @Test
    public void cardNumberRegroupsAndLooksUpOnlyKnownBins() {
        // Starts the card screen on its own, without logging in.
        MyBankcardActivity card = app.start(new android.content.Intent(app.app, MyBankcardActivity.class));
        assertTrue(app.waitFor(() -> card.bankMap != null, 5_000));
        EditText no = card.findViewById(R.id.editText_bankcard_num), bank = card.findViewById(R.id.input_bank_tv);
        // A prefix not in bankMap is still regrouped, but it leaves the bank empty and editable.
        keys(no, "9999991");
        assertEquals("9999 991", no.getText().toString());
        assertEquals("", bank.getText().toString());
        assertTrue(bank.isEnabled());
        // Deleting characters 3 to 8 from 9999 991 leaves 999. Appending 848123456789 then gives
        // 15 digits, regrouped as 9998 4812 3456 789, still with no known prefix.
        no.getText().delete(3, 8);
        keys(no, "848123456789");
        assertEquals("9998 4812 3456 789", no.getText().toString());
        assertEquals("", bank.getText().toString());
        no.setText("");
        keys(no, "622848");
        // 622848, shown as 6228 48, matches a known prefix, so the bank is filled and locked.
        assertEquals("中国农业银行", bank.getText().toString());
        assertFalse(bank.isEnabled());
        // Removing the last character leaves 6228 4, and the bank field is unlocked again.
        no.getText().delete(6, 7);
        assertEquals("6228 4", no.getText().toString());
        assertTrue(bank.isEnabled());
        app.type(R.id.input_city_tv, "北京市东城区");
        app.type(R.id.input_bank_branch, "东城支行");
        // Clearing the number must also clear bank, city and branch, so the three texts joined
        // together must be empty.
        no.getText().clear();
        assertEquals("", bank.getText().toString() + ((TextView) card.findViewById(R.id.input_city_tv)).getText() + ((TextView) card.findViewById(R.id.input_bank_branch)).getText());
    }
}
