/*
 * Drives the identity entry, ID photo, hybrid order page and update dialog screens through
 * AppRunner against the reset stub server. login mounts MediaStandIn, resets the server and logs
 * in. entering and main then lead an uncertified or a certified agent to their first screen.
 * camera and gallery answer the intents that choose starts by writing solid-colour JPEGs and
 * feeding the results back to the activity. fill runs the whole entry form, so tests that submit
 * rely on it having enabled the next button.
 */
package com.garnonia.dsd.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.garnonia.dsd.AppRunner;
import com.garnonia.dsd.MediaStandIn;
import com.garnonia.dsd.R;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.response.OrderListResponse;
import com.garnonia.dsd.upgrade.UpdateManager;
import com.garnonia.dsd.view.Entering.DisplayPhotoActivity;
import com.garnonia.dsd.view.Entering.EnteringActivity;
import com.garnonia.dsd.view.Entering.UploadPhotoActivity;
import com.garnonia.dsd.view.account.LockSetupActivity;
import com.garnonia.dsd.view.hybrid.HybridActivity;
import com.garnonia.dsd.view.main.MainActivity;
import com.garnonia.dsd.view.mine.CityListActivity;
import com.garnonia.dsd.view.mine.MyBankcardActivity;
import com.garnonia.dsd.view.mine.MyOrderActivity;
import com.garnonia.dsd.view.mine.ProductListActivity;
import com.garnonia.dsd.view.mine.ProvinceListActivity;
import com.garnonia.dsd.view.mine.ShowVcodeActivity;
import com.garnonia.dsd.webview.HyWebChromeClient;
import com.garnonia.dsd.webview.HyWebView;
import com.garnonia.dsd.widget.CertificateDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnteringTest {
    private final AppRunner app = new AppRunner();

    @After
    public void close() {
        app.close();
    }

    private void login(String phone, String pwd) {
        MediaStandIn.mount();
        AppRunner.server().reset();
        app.launch();
        app.logIn(phone, pwd);
    }

    private void pick(int listId, int pos) {
        ListView lv = app.top().findViewById(listId);
        // Lists are filled after a request returns, so this waits until the row at pos exists
        // before clicking it.
        assertTrue(app.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > pos, 10_000));
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        app.waitFor(() -> true, 0);
    }

    /**
     * Makes any missing parent folders, then writes a w × h solid blue JPEG at quality 90 and
     * returns the same file.
     */
    static File photo(File f, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Taps the row with that text in the dialog in front; returns the intent it started (not followed). */
    private Intent choose(int text) {
        ArrayList<View> found = new ArrayList<>();
        // Takes the first view whose text matches in the latest dialog; if none matches, get(0)
        // throws and the test fails there.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, app.app.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Idling the main looper lets the click handler start its activity before the next started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app.app).getNextStartedActivity();
    }

    /** Answers the camera as the camera app would: a w x h photo in the file behind EXTRA_OUTPUT. */
    private void camera(Activity a, int w, int h) throws Exception {
        Intent i = choose(R.string.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
        // The camera result carries no data intent, because the photo is already written to the
        // file behind EXTRA_OUTPUT.
        photo(new File(MediaStandIn.path(i.getParcelableExtra(MediaStore.EXTRA_OUTPUT))), w, h);
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
    }

    /** Answers the gallery with a w x h photo. */
    private void gallery(Activity a, int w, int h) throws Exception {
        Intent i = choose(R.string.selsect_photo);
        assertEquals(Intent.ACTION_PICK, i.getAction());
        // The file name carries the width, so picks of different sizes do not overwrite each
        // other. MediaStandIn.add gives the content Uri that is returned.
        Uri u = MediaStandIn.add(photo(new File(Environment.getExternalStorageDirectory(), "DCIM/g" + w + ".jpg"), w, h).getPath());
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().setData(u));
    }

    /** Answers the gallery with an image the media store has no row for, then checks the screen is not left loading. */
    private void unknownPick(Activity a, String toast) {
        Intent i = choose(R.string.selsect_photo);
        // Media id 99 is never added through MediaStandIn.add, so the app gets a Uri it cannot
        // resolve.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/99")));
        assertTrue(app.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // A loading dialog still showing here would mean the failed pick left the screen waiting.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.tv_loading) != null));
    }

    private static int width(ImageView v) {
        // Returns 0 when no bitmap is shown yet, so waits on a width keep polling instead of
        // throwing.
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : 0;
    }

    private EnteringActivity entering() {
        login("13800002222", "agent5678");
        // The uncertified agent B gets the CertificateDialog after login, and now_ceti opens
        // identity entry.
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificateDialog, 10_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.now_ceti).performClick();
        return app.waitForScreen(EnteringActivity.class);
    }

    private MainActivity main() {
        login("13800001111", "agent1234");
        // The certified agent A lands on gesture setup; textView_edit skips it and opens
        // MainActivity.
        app.waitForScreen(LockSetupActivity.class);
        app.click(R.id.textView_edit);
        return app.waitForScreen(MainActivity.class);
    }

    /**
     * A valid identity number. The one typed in identityEntrySubmitsAndOpensMain differs only in
     * its last digit and is refused.
     */
    private static final String ID = "440305198805123814";

    /** Name, ID, industry and city through the pickers, photo by camera (again from the preview once one is stored). */
    private void fill(EnteringActivity e) throws Exception {
        app.type(R.id.iput_name_edi, "李明");
        app.type(R.id.input_id_edit, ID);
        app.click(R.id.pop_root);
        app.waitForScreen(ProductListActivity.class);
        // Row 1 of the industry list is the one that later reads 房产中介.
        pick(R.id.pop_list, 1);
        app.waitForScreen(EnteringActivity.class);
        app.click(R.id.province_city_root);
        app.waitForScreen(ProvinceListActivity.class);
        pick(R.id.list_view, 0);
        app.waitForScreen(CityListActivity.class);
        pick(R.id.list_view, 0);
        app.waitForScreen(EnteringActivity.class);
        // Still disabled here, because no photo has been given yet.
        assertFalse(e.findViewById(R.id.next_button).isEnabled());
        // Read before the click: once a photo is stored, for example by an earlier round in
        // submitOpensTheChosenTarget, add_photo opens the preview instead of the chooser.
        boolean stored = UserPreferences.getInstance().isUpLoadImage();
        app.click(R.id.photo_root);
        UploadPhotoActivity up = app.waitForScreen(UploadPhotoActivity.class);
        app.click(R.id.add_photo);
        if (stored) {
            Activity d = app.waitForScreen(DisplayPhotoActivity.class);
            app.click(R.id.change_photo);
            camera(d, 1728, 1200);
            app.waitForScreen(UploadPhotoActivity.class);
        } else {
            camera(up, 1728, 1200);
        }
        // The photo is handled asynchronously, so this waits until UploadPhotoActivity enables its
        // next button.
        assertTrue(app.waitFor(() -> up.findViewById(R.id.next_button).isEnabled(), 10_000));
        app.click(R.id.next_button);
        app.waitForScreen(EnteringActivity.class);
        assertTrue(e.findViewById(R.id.next_button).isEnabled());
    }

    @Test
    public void identityEntrySubmitsAndOpensMain() throws Exception {
        EnteringActivity e = entering();
        fill(e);
        assertEquals("房产中介", ((TextView) e.findViewById(R.id.input_industry_tv)).getText().toString());
        assertEquals(e.getString(R.string.bonded), ((TextView) e.findViewById(R.id.photo_tx)).getText().toString());
        // Clearing the name disables submit at once. A name with a digit is only refused on
        // submit, with invalid_name.
        app.type(R.id.iput_name_edi, "");
        assertFalse(e.findViewById(R.id.next_button).isEnabled());
        app.type(R.id.iput_name_edi, "李1");
        app.click(R.id.next_button);
        assertEquals(e.getString(R.string.invalid_name), ShadowToast.getTextOfLatestToast());
        app.type(R.id.iput_name_edi, "李明");
        app.type(R.id.input_id_edit, "440305198805123815");
        app.click(R.id.next_button);
        assertEquals(e.getString(R.string.idcard_incorrect), ShadowToast.getTextOfLatestToast());
        app.type(R.id.input_id_edit, ID);
        app.click(R.id.next_button);
        app.waitForScreen(MainActivity.class);
        // A successful submission marks the user certified and stores the entered name.
        assertTrue(UserPreferences.getInstance().isUpCert());
        assertEquals("李明", UserPreferences.getInstance().getUserName());
    }

    @Test
    public void submitOpensTheChosenTarget() throws Exception {
        entering();
        // Each value of the "to" extra and the activity that submission should open; every round
        // restarts entry with that extra and fills it again.
        Object[][] targets = {{"to_hyb", HybridActivity.class}, {"to_qrcode", ShowVcodeActivity.class}, {"to_bank", MyBankcardActivity.class}};
        for (Object[] t : targets) {
            EnteringActivity e = app.start(new Intent(app.app, EnteringActivity.class).putExtra("to", (String) t[0]));
            fill(e);
            app.click(R.id.next_button);
            app.waitForScreen((Class<? extends Activity>) t[1]);
            // Entry finishes itself after opening the target.
            assertTrue(e.isFinishing());
        }
    }

    @Test
    public void idPhotoFromGalleryPreviewChangeAndUpload() throws Exception {
        entering();
        app.click(R.id.photo_root);
        UploadPhotoActivity up = app.waitForScreen(UploadPhotoActivity.class);
        // Submitting with no photo only toasts please_select_one_photo and stays on the screen.
        app.click(R.id.next_button);
        assertEquals(up.getString(R.string.please_select_one_photo), ShadowToast.getTextOfLatestToast());
        app.click(R.id.upload_photo);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof CertificateDialog && help.isShowing());
        help.findViewById(R.id.close).performClick();
        assertFalse(help.isShowing());
        app.click(R.id.add_photo);
        unknownPick(up, up.getString(R.string.failure_photo));
        app.click(R.id.add_photo);
        gallery(up, 1728, 1200);
        ImageView img = up.findViewById(R.id.image_view);
        // Each side is halved: 1728 × 1200 shows as 864 × 600, and the later 600 × 1200 camera
        // photo shows 300 wide.
        assertTrue(app.waitFor(() -> width(img) == 864, 10_000));
        assertEquals(600, ((BitmapDrawable) img.getDrawable()).getBitmap().getHeight());
        // The add_1 placeholder is hidden once a photo is shown.
        assertEquals(View.GONE, up.findViewById(R.id.add_1).getVisibility());
        app.click(R.id.add_photo);
        DisplayPhotoActivity d = app.waitForScreen(DisplayPhotoActivity.class);
        assertTrue(app.waitFor(() -> width(d.findViewById(R.id.image_view)) == 864, 10_000));
        app.click(R.id.change_photo);
        camera(d, 600, 1200);
        app.waitForScreen(UploadPhotoActivity.class);
        assertTrue(app.waitFor(() -> width(img) == 300, 10_000));
        app.click(R.id.next_button);
        EnteringActivity e = app.waitForScreen(EnteringActivity.class);
        assertEquals(e.getString(R.string.bonded), ((TextView) e.findViewById(R.id.photo_tx)).getText().toString());
    }

    @Test
    public void storedPhotoShowsAndPreviews() {
        main();
        UploadPhotoActivity up = app.start(new Intent(app.app, UploadPhotoActivity.class));
        assertTrue(app.waitFor(() -> width(up.findViewById(R.id.image_view)) == 432, 10_000));
        assertEquals(View.GONE, up.findViewById(R.id.add_1).getVisibility());
        // With only the stored photo and no new one, next stays disabled.
        assertFalse(up.findViewById(R.id.next_button).isEnabled());
        app.click(R.id.add_photo);
        DisplayPhotoActivity d = app.waitForScreen(DisplayPhotoActivity.class);
        assertEquals(432, width(d.findViewById(R.id.image_view)));
        app.click(R.id.change_photo);
        unknownPick(d, up.getString(R.string.failure_photo));
        // A failed pick from the preview finishes the preview.
        assertTrue(d.isFinishing());
    }

    private static int get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Returns the status without reading the body; the connection is closed even if the
            // request throws.
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    @Test
    public void orderPageSignedPhotoErrorAndLoanList() throws Exception {
        main();
        // MainActivity fetches the SDK url in the background; the order button needs it.
        assertTrue(app.waitFor(() -> !UserPreferences.getInstance().getSdkUrl().isEmpty(), 10_000));
        app.click(R.id.next_button);
        HybridActivity h = app.waitForScreen(HybridActivity.class);
        HyWebView w = h.findViewById(R.id.hyWebView1);
        String url = shadowOf(w).getLastLoadedUrl();
        Uri u = Uri.parse(url);
        assertTrue(url.startsWith(AppRunner.server().baseUrl() + "h5/order?"));
        // agentPhone is Base64. Decoded, it must end with the login phone followed by a 0.
        assertTrue(new String(Base64.decode(u.getQueryParameter("agentPhone"), 0)).endsWith("138000011110"));
        assertEquals("1.0.0", u.getQueryParameter("version"));
        assertEquals("10186", u.getQueryParameter("channelID"));
        assertEquals(200, get(url));
        // A signed page loads with 200, while the same url with the sign altered gets 403.
        assertEquals(403, get(url.replace("sign=", "sign=0")));
        List<Uri> given = new ArrayList<>();
        ((HyWebChromeClient) shadowOf(w).getWebChromeClient()).openFileChooser(given::add, "image/*", "");
        unknownPick(h, "获取图片失败");
        // A failed pick still answers the page, with one null, so the page is not left waiting.
        assertEquals(Collections.singletonList(null), given);
        given.clear();
        ((HyWebChromeClient) shadowOf(w).getWebChromeClient()).openFileChooser(given::add, "image/*", "");
        gallery(h, 1728, 1200);
        assertTrue(app.waitFor(() -> !given.isEmpty(), 10_000));
        // The page gets a scaled copy of the file: 1728 × 1200 becomes 864 × 600.
        Bitmap b = BitmapFactory.decodeFile(given.get(0).getPath());
        assertEquals(864, b.getWidth());
        assertEquals(600, b.getHeight());
        List<Uri[]> shot = new ArrayList<>();
        // The Uri-array chooser used by onShowFileChooser; the camera photo of 600 × 1200 arrives
        // 300 wide.
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, shot::add, null);
        camera(h, 600, 1200);
        assertTrue(app.waitFor(() -> !shot.isEmpty(), 10_000));
        assertEquals(300, BitmapFactory.decodeFile(shot.get(0)[0].getPath()).getWidth());
        // Error -2 shows both the error layout and the refresh control. Tapping refresh reloads
        // exactly once and hides the error.
        shadowOf(w).getWebViewClient().onReceivedError(w, -2, "net", url);
        assertEquals(View.VISIBLE, h.findViewById(R.id.ll_err).getVisibility());
        assertEquals(View.VISIBLE, h.findViewById(R.id.ll_flush).getVisibility());
        app.click(R.id.ll_flush);
        assertEquals(1, shadowOf(w).getReloadInvocations());
        assertEquals(View.GONE, h.findViewById(R.id.ll_err).getVisibility());
        Object js = shadowOf(w).getJavascriptInterface("NativeCall");
        // The page's NativeCall bridge opens the order list and finishes the hybrid screen.
        js.getClass().getMethod("showLoanList", String.class).invoke(js, "");
        MyOrderActivity mo = app.waitForScreen(MyOrderActivity.class);
        assertTrue(h.isFinishing());
        // Both scaled copies handed to the page are deleted within 5 seconds after it closes.
        assertTrue(app.waitFor(() -> !new File(given.get(0).getPath()).exists() && !new File(shot.get(0)[0].getPath()).exists(), 5000));
        ListView lv = mo.findViewById(R.id.id_list);
        assertTrue(app.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 10_000));
        String id = ((OrderListResponse.OrderInfo) lv.getItemAtPosition(0)).getRmgsOrderId();
        UserPreferences.getInstance().setSdkUrl(""); // as when Main's fetch failed: the page fetches it itself
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        HyWebView ow = app.waitForScreen(HybridActivity.class).findViewById(R.id.hyWebView1);
        assertTrue(app.waitFor(() -> shadowOf(ow).getLastLoadedUrl().startsWith("http"), 10_000));
        String orderUrl = shadowOf(ow).getLastLoadedUrl();
        // The order page url carries the tapped order's id as id_request and loads with 200.
        assertEquals(id, Uri.parse(orderUrl).getQueryParameter("id_request"));
        assertEquals(200, get(orderUrl));
    }

    @Test
    public void updateDialogOnlyWhenNewer() throws Exception {
        main();
        // MainActivity checks for an update on start; the stub offers 1.1.0.
        assertTrue(app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000));
        // Gives time for a second dialog to appear, so that the count of exactly one also rules
        // out a duplicate.
        app.run(500);
        assertEquals(1, alerts());
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.app.getString(R.string.upgrade_title, "1.1.0"), shadowOf(d).getTitle());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The positive button opens the download url in a VIEW intent, and that url answers 200.
        assertEquals(200, get(view.getDataString()));
        // Once the installed version is 1.1.0, a new MainActivity clears the latest version info
        // and shows no further dialog. The count stays at the 1 from before.
        shadowOf(app.app.getPackageManager()).getInternalMutablePackageInfo(app.app.getPackageName()).versionName = "1.1.0";
        app.start(new Intent(app.app, MainActivity.class));
        assertTrue(app.waitFor(() -> UpdateManager.getLatestVersionInfo() == null, 10_000));
        app.run(200);
        assertEquals(1, alerts());
    }

    private static long alerts() {
        // Counts every AlertDialog shown during the test, including dismissed ones, so the total
        // only grows.
        return ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof android.app.AlertDialog).count();
    }
}
