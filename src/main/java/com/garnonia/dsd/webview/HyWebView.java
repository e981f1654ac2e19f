/*
 * WebView that turns JavaScript on and registers a JsBridge under the name NativeCall on every
 * constructor path. The bridge forwards each call by method name to NativeCallServer, which runs
 * it on the main thread.
 */
package com.garnonia.dsd.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * WebView with JavaScript on. The page reaches the object registered with NativeCallServer as
 * window.NativeCall, e.g. NativeCall.showLoanList("").
 */
public class HyWebView extends WebView {

    /**
     * The window property the page scripts call; renaming it breaks every script that uses
     * NativeCall.
     */
    public static final String JS_NAME = "NativeCall";

    public HyWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public HyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(), JS_NAME);
    }

    /** Called by JavaScript on a WebView thread; NativeCallServer moves the call to the main thread. */
    public static class JsBridge {
        /**
         * Only methods marked this way are visible to the page. The name passed on must match a
         * public method with one String parameter on the registered target.
         */
        @JavascriptInterface
        public void showLoanList(String arg) {
            NativeCallServer.call("showLoanList", arg);
        }
    }
}
