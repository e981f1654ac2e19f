/*
 * Hosts a web page in a HyWebView with native header back controls, an error and retry panel, and
 * a NativeCall bridge registered with NativeCallServer. onCreate builds the start URL from the
 * stored SDK URL plus encoded, signed user parameters and loads it. When the page asks for a file,
 * its WebView callback is stored and a camera/album dialog is built. The picked or captured image
 * path lands in filePath, and galleryTask queues PhotoSaveRunnable to handle it.
 * NativeCall.showLoanList forwards to startLoanList, and destroying the activity queues a delete
 * task.
 */
package com.garnonia.dsd.view.hybrid;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnonia.apollon.coreframework.BaseActivity;
import com.garnonia.apollon.coreframework.NoProguard;
import com.garnonia.apollon.coreframework.task.Task;
import com.garnonia.apollon.coreframework.task.TaskManager;
import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.coreframework.utils.Logger;
import com.garnonia.apollon.coreframework.utils.PrefixUtils;
import com.garnonia.apollon.coreframework.utils.SignUtils;
import com.garnonia.apollon.coreframework.utils.encode.Base64Utils;
import com.garnonia.dsd.R;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.request.SdkUrlRequest;
import com.garnonia.dsd.utils.AppUtils;
import com.garnonia.dsd.view.mine.MyOrderActivity;
import com.garnonia.dsd.webview.HyWebChromeClient;
import com.garnonia.dsd.webview.HyWebView;
import com.garnonia.dsd.webview.NativeCallServer;
import com.garnonia.dsd.widget.DialogBuilder;
import com.garnonia.dsd.widget.DialogItem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements LoanListNavigator so the NativeCall set up in onCreate can route page requests to
 * startLoanList.
 */
public class HybridActivity extends BaseActivity implements View.OnClickListener, NoProguard, LoanListNavigator {
    long exitTime = 0;
    LinearLayout ll_err, ll_flush;
    /**
     * Taken from the launching intent's "request_id" extra; when null the header gets a fixed
     * title and id_request is left out of the URL.
     */
    private String reqeustId;

    private TextView textView_back;
    private LinearLayout ll_back;
    HyWebView webView;
    Dialog bottomDialog;

    private TextView textView_title_content;
    TextView errorText;

    ImageView view_back_ic;

    /**
     * Pending callback from the single-Uri openFileChooser overloads; it is answered and cleared
     * in onActivityResult or setNullInput.
     */
    ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; onActivityResult checks it before mUploadMessage.
     */
    ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Path of the last picked or captured image, read by the gallery task; the album branches
     * reset it to null before querying.
     */
    String filePath;

    Uri phototUri;

    /**
     * Camera output file chosen in getImageFromCamera and read back when request code 2 returns.
     */
    private File cameraPicFile;

    static int URL_SDK = 1;

    Handler mHandler = new UploadHandler(this);

    String authId;

    /**
     * isInput is set when the page opens a file chooser; both flags are cleared whenever an
     * activity result arrives.
     */
    boolean isClick, isInput;

    /**
     * Returns the stored SDK URL with user parameters appended by parseUrl.
     */
    private String creteUrl() {
        String surl = UserPreferences.getInstance().getSdkUrl();
        if (TextUtils.isEmpty(surl)) {
            // With no stored URL, the fetch is started and the empty value is returned unchanged,
            // so that load gets no query parameters.
            getSdkUrl();
        } else {
            surl = parseUrl(surl);
        }
        Logger.debug("url===" + surl);
        return surl;
    }

    /**
     * Queues DeleteFileCallback on the "HybridActivity" task manager under the id "delete_photo";
     * called from onDestroy.
     */
    private void deleteFile() {
        Logger.debug("webview_____deleteFile");
        Task task = new Task(0L, 0L, true, "HybridActivity", new DeleteFileCallback(this));
        TaskManager.getInstance("HybridActivity").addTask(task, "delete_photo");
    }

    /**
     * The SDK URL arrives asynchronously through SdkUrlCallback, because creteUrl returns without
     * waiting for it.
     */
    private void getSdkUrl() {
        SdkUrlRequest request = new SdkUrlRequest(this.getActivity());
        request.setListener(new SdkUrlCallback(this));
        request.execute();
    }

    /**
     * Request 1 reads the picked image path from the media DATA column (null when the provider has
     * none). Request 2 uses the camera file chosen at launch.
     */
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, final Intent intent) {
        if (requestCode == 1) {

            // The picked image comes back as the result intent's data URI, and its file path is
            // read from the DATA column.
            Uri uri = Uri.parse(intent.getDataString());
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor actualImageCursor = this.getContentResolver().query(uri, proj, null, null, null);
            // Cleared first so an empty or failed query leaves null rather than the previous
            // image's path.
            filePath = null;
            if (actualImageCursor != null) {
                final int actual_image_column_index = actualImageCursor.getColumnIndex(proj[0]);
                if (actualImageCursor.moveToFirst() && actual_image_column_index != -1) {
                    filePath = actualImageCursor.getString(actual_image_column_index);
                }
                // Closed whenever the query returned a cursor, whether or not a row was read.
                actualImageCursor.close();
            }

        } else if (requestCode == 2) {

            filePath = cameraPicFile.getAbsolutePath();
            Logger.debug("openCamera capture_picture\n" + filePath);
        }
        // Runs for both request codes once filePath is settled.
        galleryTask();

    }

    /**
     * Appends the client, OS, version, agent, channel and sign parameters, plus id_request when
     * set, to url and returns the result.
     */
    final String parseUrl(String url) {
        // 账号
        String mobile = UserPreferences.getInstance().getLoginName();
        String name = UserPreferences.getInstance().getUserName();
        String userId = UserPreferences.getInstance().getUserId();

        // Each identity value is wrapped as prefix + value + "0" before Base64 encoding; for
        // example userId "42" becomes getPrefix() + "420".
        String userid64 = PrefixUtils.getPrefix() + userId + "0";

        String name64 = PrefixUtils.getPrefix() + name + "0";

        String phone64 = PrefixUtils.getPrefix() + mobile + "0";

        // userId and mobile use the platform default charset, while the name is converted with
        // explicit UTF-8 below.
        String userid = Base64Utils.encode(userid64.getBytes());

        String name_out = "";

        // If UTF-8 is unsupported the agentName parameter stays empty, but the URL is still built.
        try {
            name_out = Base64Utils.encode(name64.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.error("parseUrl", e.getMessage(), e);
        }
        String phone = Base64Utils.encode(phone64.getBytes());

        String clientNo = userid;
        String os = "android";
        String version = AppUtils.getVersionName(this);
        String agentName = name_out;
        String agentPhone = phone;
        String channelID = "10186";
        // The sign covers the raw, unencoded channelID, userId, name and mobile plus a fixed
        // trailing constant, so changing any of these or their order changes the signature.
        String sign = SignUtils.sign(channelID + userId + name + mobile + "SIGN_SECRET_PLACEHOLDER");

        StringBuilder sb = new StringBuilder(url);
        try {
            // Only the first parameter uses '?', so url must not already carry a query string.
            // Base64 '+', '/' and '=' are percent-encoded here, so "ab+=" becomes "ab%2B%3D".
            urlEncode(sb, '?', "clientNo", clientNo, "UTF-8");
            urlEncode(sb, '&', "os", os, "UTF-8");
            urlEncode(sb, '&', "version", version, "UTF-8");
            urlEncode(sb, '&', "agentName", agentName, "UTF-8");
            urlEncode(sb, '&', "agentPhone", agentPhone, "UTF-8");
            urlEncode(sb, '&', "channelID", channelID, "UTF-8");
            urlEncode(sb, '&', "sign", sign, "UTF-8");
            // id_request is appended last, and only when the intent supplied a request id.
            if (reqeustId != null) {
                urlEncode(sb, '&', "id_request", reqeustId, "UTF-8");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Appends the flag, the encoded key, '=' and the encoded value to sb and returns the same
     * builder; for example "u", '&', "os", "a b" gives "u&os=a+b".
     */
    public StringBuilder urlEncode(StringBuilder sb, char paramFlag, String key, String val, String encodingName)
            throws UnsupportedEncodingException {
        return sb.append(paramFlag).append(URLEncoder.encode(key, encodingName)).append('=')
                .append(URLEncoder.encode(val, encodingName));
    }

    /**
     * Answers whichever chooser callback is pending with null so the page's file input is
     * released, then drops it; if both are set, only mUploadMessage is handled.
     */
    final void setNullInput() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;

        } else if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Builds a new camera/album bottom dialog for each chooser request and stores it in
     * bottomDialog, replacing the previous one.
     */
    final void showPop() {
        List<DialogItem> items = new ArrayList<DialogItem>();
        items.add(new DialogItem(getString(R.string.camera), new CameraOptionListener(this)));
        items.add(new DialogItem(getString(R.string.selsect_photo), new AlbumOptionListener(this)));
        bottomDialog = DialogBuilder.with(this).setItems(items, true, true).build();
        bottomDialog.setOnDismissListener(new UploadDismissListener(this));
    }

    /**
     * Shows a loading dialog tagged "gallerytask", then queues PhotoSaveRunnable, which works on
     * filePath, on the "EnteringActivity" task manager under the id "gallery_task".
     */
    public void galleryTask() {
        DialogHelper.showLoading(this, 0, "gallerytask");

        Task galleryTask = new Task(0L, 0L, true, "EnteringActivity", new PhotoSaveRunnable(this));

        TaskManager.getInstance("EnteringActivity").addTask(
                galleryTask, "gallery_task");
    }

    /**
     * 选择照片
     */
    protected void getImageFromAlbum() {
        // Request code 1 sends the result to the album branch of onActivityResult.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, 1);
    }

    /**
     * 照相机 "capture_picture"
     */
    protected void getImageFromCamera() {
        // 照相
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Reached only with external storage mounted; the photo goes into a "Dsd" folder
            // there, which is created if missing.
            File dir = Environment.getExternalStorageDirectory();
            File file = new File(dir.getAbsolutePath(), "Dsd");
            if (!file.exists()) {
                file.mkdirs();
            }
            // Timestamp-named, so time 123 gives "123dsd.jpg"; the path is kept in this field
            // because the result is read from it, not from the returned intent.
            cameraPicFile = new File(file, System.currentTimeMillis() + "dsd.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPicFile));
            // Request code 2 sends the result to the camera branch of onActivityResult.
            startActivityForResult(intent, 2);
        } else {
            // Without mounted storage no camera is started and only a long toast is shown.
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both flags are cleared on every result, before any early return.
        isClick = false;
        isInput = false;
        // A cancelled or failed pick answers the pending callback with null so the page's file
        // input does not stay waiting.
        if (resultCode != RESULT_OK) {
            Logger.debug("hybridACTIVITY____resultCode != RESULT_OK");
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }

            else if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            return;
        }
        // An OK result with no pending callback shows a failure toast and processes nothing.
        if (null == mUploadMessage && null == mUploadCallbackAboveL) {
            Logger.debug("null == mUploadMessage && null == mUploadCallbackAboveL");
            DialogHelper.showToast(this, "获取图片失败");
            return;
        }

        // When both callbacks are set, the array callback from onShowFileChooser wins.
        if (mUploadCallbackAboveL != null) {
            onActivityResultAboveL(requestCode, data);
        }

        else if (mUploadMessage != null) {
            // Same album and camera handling as onActivityResultAboveL, but here the album URI
            // comes from data.getData().
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor actualImageCursor = this.getContentResolver().query(data.getData(), proj, null, null, null);
                    filePath = null;
                    if (actualImageCursor != null) {
                        final int actual_image_column_index = actualImageCursor.getColumnIndex(proj[0]);
                        if (actualImageCursor.moveToFirst() && actual_image_column_index != -1) {
                            filePath = actualImageCursor.getString(actual_image_column_index);
                        }
                        actualImageCursor.close();
                    }
                }

            } else if (requestCode == 2) {
                if (resultCode == RESULT_OK) {
                    filePath = cameraPicFile.getAbsolutePath();
                    Logger.debug("openCamera capture_picture\n" + filePath);
                }
            }
            galleryTask();
        }

    }

    @Override
    public void onClick(View v) {
        // All three header back views share one action: step back in page history and hide the
        // error panel, or finish when there is no history.
        switch (v.getId()) {
        case R.id.layout_back:
        case R.id.view_back_ic:
        case R.id.textView_back:
            if (webView.canGoBack()) {
                webView.copyBackForwardList();
                webView.goBack();
                ll_err.setVisibility(View.GONE);
            } else {
                finish();
            }
            break;
        case R.id.ll_flush:
            // Reload hides the retry layout and the error panel; webViewError shows them again.
            webView.reload();
            ll_flush.setVisibility(View.GONE);
            ll_err.setVisibility(View.GONE);
            break;

        default:
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The NativeCall is handed to NativeCallServer before the page loads, and its navigator is
        // set to this activity so showLoanList reaches startLoanList.
        NativeCall nativeCall = new NativeCall();
        NativeCallServer.init(nativeCall);
        // Read before the title and URL are built, because both depend on it.
        reqeustId = getIntent().getStringExtra("request_id");
        nativeCall.setXybWebViewControllerListener(this);
        ActivityMonitor.getInstance().addActivity(this);
        setContentView(R.layout.activity_hybrid);
        webView = (HyWebView) findViewById(R.id.hyWebView1);
        // A fully transparent background lets the layout behind show through wherever the page
        // draws nothing.
        webView.setBackgroundColor(Color.parseColor("#00000000"));// 设置背景色
        textView_title_content = (TextView) findViewById(R.id.textView_title_content);
        // With no request id the header shows a fixed title; otherwise it is left blank.
        if (reqeustId == null) {
            textView_title_content.setText("入件");
        } else {
            textView_title_content.setText("");
        }
        view_back_ic = (ImageView) findViewById(R.id.view_back_ic);

        textView_back = (TextView) findViewById(R.id.textView_back);
        ll_back = (LinearLayout) findViewById(R.id.layout_back);
        ll_flush = (LinearLayout) findViewById(R.id.ll_flush);
        ll_err = (LinearLayout) findViewById(R.id.ll_err);
        errorText = (TextView) findViewById(R.id.error_text);

        view_back_ic.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
        textView_back.setOnClickListener(this);
        ll_flush.setOnClickListener(this);

        WebSettings webSetting = webView.getSettings();
        // Default caching; the WebView saves neither passwords nor form data.
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setSavePassword(false);
        webSetting.setSaveFormData(false);

        webView.setWebViewClient(new HybridWebViewClient(this));
        // Every file-chooser entry point stores its callback, sets isInput and builds the
        // camera/album dialog; the outcome returns through onActivityResult.
        webView.setWebChromeClient(new HyWebChromeClient(webView) {

            // Left empty so page titles never replace the header text set in onCreate.
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;
                isInput = true;
                showPop();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                isInput = true;
                showPop();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMessage = valueCallback;
                isInput = true;
                showPop();

            }

            // Returning true tells WebView the app handles the chooser and will answer
            // filePathCallback itself.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                isInput = true;
                showPop();

                return true;
            }

            // Shows the alert text as a toast and confirms at once; returning true suppresses
            // WebView's own dialog, so the page's alert call returns immediately.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                DialogHelper.showToast(HybridActivity.this, message);
                result.confirm();
                return true;
            }
        });

        // creteUrl may return an empty value when no SDK URL is stored yet; the loading dialog is
        // shown after the load is requested.
        webView.loadUrl(creteUrl());
        DialogHelper.showLoading(this, 0, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued after super.onDestroy as a TaskManager task rather than deleting inline.
        deleteFile();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The back key uses page history first, like the header back views; other keys, and back
        // with no history, go to default handling, which finishes the activity for back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.copyBackForwardList();
            webView.goBack();
            ll_err.setVisibility(View.GONE);

        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;

    }

    @Override
    public void onResume() {
        super.onResume();
        // ADJUST_RESIZE shrinks the window above the keyboard so page inputs stay visible, and
        // STATE_HIDDEN keeps the keyboard closed on entry; both are reapplied on every resume.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void startLoanList() {
        Intent intent = new Intent();
        intent.setClass(this, MyOrderActivity.class);
        ActivityLauncher.start(this,
                intent);
        finish();
    }

    /**
     * Shows only the retry layout; the error panel's visibility is left as it is.
     */
    public void webViewError() {
        ll_flush.setVisibility(View.VISIBLE);
    }

}
