/*
 * Shows a web page in HyWebView, with the URL and toolbar title taken from the intent extras "url"
 * and "problem". The back button and the hardware back key step through WebView history before the
 * screen closes, and the refresh button reloads the page. Page events go to a WebPageClient built
 * with this activity. errorLayout and errorText are package-visible for other classes in this
 * package. JavaScript alerts are shown as toasts instead of dialogs.
 */
package com.garnonia.dsd.view.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.BaseActivity;
import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.R;
import com.garnonia.dsd.webview.HyWebChromeClient;
import com.garnonia.dsd.webview.HyWebView;

public class WebviewShowActivity extends BaseActivity implements
		View.OnClickListener {
	private HyWebView webView;
	private TextView titleText;
	private LinearLayout backLayout, flushLayout;

	LinearLayout errorLayout;
	/** 刷新时错误显示的文字 */
	TextView errorText;

	// 获取到的URL和标题
	private String url, problemTitle;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回的时候
		case R.id.layout_back:
			// When the WebView has history, going back also hides any error panel left from the
			// previous page.
			if (webView.canGoBack()) {
				webView.goBack();
				errorLayout.setVisibility(View.GONE);
			} else {
				finish();
			}
			break;
		// 刷新的时候
		case R.id.ll_flush:
			webView.reload();
			// The refresh button and the error panel hide once a reload starts; an error shows both again.
			errorLayout.setVisibility(View.GONE);
			flushLayout.setVisibility(View.GONE);

			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
		problemTitle = getIntent().getStringExtra("problem");
		// Registering with ActivityMonitor lets other code find or finish this screen.
		ActivityMonitor.getInstance().addActivity(this);
		setContentView(R.layout.activity_hybrid);
		webView = (HyWebView) findViewById(R.id.hyWebView1);
		// Fully transparent, so the layout background shows through.
		webView.setBackgroundColor(Color.TRANSPARENT);
		titleText = (TextView) findViewById(R.id.textView_title_content);

		// If the "problem" extra is missing, the title falls back to the rule_title string.
		if (problemTitle != null) {
			titleText.setText(problemTitle);
		} else {
			titleText.setText(R.string.rule_title);
		}

		backLayout = (LinearLayout) findViewById(R.id.layout_back);
		flushLayout = (LinearLayout) findViewById(R.id.ll_flush);
		// 错误显示的时候
		errorLayout = (LinearLayout) findViewById(R.id.ll_err);
		errorText = (TextView) findViewById(R.id.error_text);

		findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		flushLayout.setOnClickListener(this);

		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// 禁用保存密码/FormData
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);

		// 不使用广域视图
		webSettings.setUseWideViewPort(false);
		// With the wide viewport off, overview mode zooms the content out to fit the screen width.
		webSettings.setLoadWithOverviewMode(true);

		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new HyWebChromeClient(webView) {
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				DialogHelper.showToast(WebviewShowActivity.this, message);
				// confirm() releases the page's blocked alert call, and returning true stops
				// WebView from showing its own dialog.
				result.confirm();
				return true;
			};

		});

		webView.loadUrl(this.url);

		// 显示加载框
		DialogHelper.showDialog(this, 0, "");
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only when WebView has history to go back to. Otherwise it falls
		// through to the default handling, which closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			errorLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
