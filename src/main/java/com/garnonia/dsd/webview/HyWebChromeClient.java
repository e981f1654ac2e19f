/*
 * WebChromeClient base that keeps the HyWebView it serves in a protected field for subclasses. It
 * answers the file chooser hook at once with null.
 */
package com.garnonia.dsd.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Chrome client of a HyWebView. Declares the file chooser hook that older WebViews call for
 * &lt;input type=file&gt;; by default the choice is cancelled.
 */
public class HyWebChromeClient extends WebChromeClient {

    protected final HyWebView webView;

    public HyWebChromeClient(HyWebView webView) {
        this.webView = webView;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The callback is answered on every call and never kept, so no file reaches the page.
        uploadMsg.onReceiveValue(null);
    }
}
