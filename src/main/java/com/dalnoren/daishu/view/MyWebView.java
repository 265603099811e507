package com.dalnoren.daishu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A WebView with JavaScript and DOM storage on that opens links inside itself. */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The plain WebViewClient makes tapped links load in this view instead of being handed to
        // another app.
        setWebViewClient(new WebViewClient());
    }

    /** The URL shown now, or null before anything was loaded. */
    public String getCurrentUrl() {
        // Follows the WebView's own getUrl, so it is null until a page has been loaded.
        return getUrl();
    }
}
