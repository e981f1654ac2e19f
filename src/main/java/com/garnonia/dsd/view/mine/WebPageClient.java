/*
 * WebViewClient for WebviewShowActivity that loads links inside the same WebView and dismisses the
 * activity's loading dialog when a page finishes or fails. On a load error it shows the error
 * layout and a network-failure message. It cancels any page with an SSL error.
 */
package com.garnonia.dsd.view.mine;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.R;

class WebPageClient extends WebViewClient {
    final WebviewShowActivity activity;

    WebPageClient(WebviewShowActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only URLs beginning with http are loaded in place; because true is returned for every
        // URL, other schemes are neither loaded nor handed on.
        if (url.startsWith("http") || url.startsWith("https")) {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The loading dialog stays up until a page finishes or an error arrives, since those are
        // the only places it is dismissed.
        DialogHelper.dismissLoading(activity, 0);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // On a load error, the error layout and the ll_flush view are both shown, along with a
        // network-failure text and toast.
        activity.errorLayout.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.ll_flush).setVisibility(View.VISIBLE);
        activity.errorText.setText("网络连接失败，请检查网络!");
        DialogHelper.dismissLoading(activity, 0);
        DialogHelper.showToast(activity, "网络连接失败，请检查网络!");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling on any certificate error stops the page from loading.
        handler.cancel();// 证书无效时不加载页面
    }
}
