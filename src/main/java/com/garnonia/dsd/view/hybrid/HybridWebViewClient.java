/*
 * Drives the activity's WebView. It closes the progress dialog when a page finishes and keeps http
 * and https links inside the view. It cancels any load that hits an SSL error, and shows the error
 * layout when loading fails.
 */
package com.garnonia.dsd.view.hybrid;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnonia.apollon.coreframework.utils.DialogHelper;

class HybridWebViewClient extends WebViewClient {

	HybridWebViewClient(HybridActivity hybridActivity){
		this.hybridActivity = hybridActivity;
	}
     final HybridActivity hybridActivity ;

    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
        DialogHelper.dismissDialog(hybridActivity, 0);
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	// Returning true means the WebView never navigates by itself; only URLs starting with http
    	// are loaded here, and any other scheme is dropped.
    	if (url.startsWith("http") || url.startsWith("https")) {
            view.loadUrl(url);
		}
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
		// Shows the error layout with a network-failure message and lets the activity react, then
		// closes the spinner and repeats the message as a toast.
		hybridActivity.ll_err.setVisibility(View.VISIBLE);
		hybridActivity.errorText.setText("网络连接失败，请检查网络!");
		hybridActivity.webViewError();
		DialogHelper.dismissDialog(hybridActivity, 0);
		DialogHelper.showToast(hybridActivity, "网络连接失败，请检查网络!");
    }
}
