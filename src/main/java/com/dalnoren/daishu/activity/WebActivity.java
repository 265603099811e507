package com.dalnoren.daishu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.data.TypevauleGotoDictionary;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.JsCallMethod;
import com.dalnoren.daishu.utils.MyLog;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Shows the web page of extra "url". Extras: "title" or "mTitle" (else the page's own title),
 * "hidetopbar" (boolean) hides the top bar. In-app links
 * ("http://dalnoren-app/open_tabview?...") open native screens; "tel:" links call.
 */
public class WebActivity extends BaseActivity {

    public static final String APP_LINK = "http://dalnoren-app/open_tabview";

    private WebView mWebView;
    private TextView mTitle;
    private ProgressBar mProgress;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mWebView = (WebView) findViewById(R.id.base_web_view);
        mTitle = (TextView) findViewById(R.id.base_web_title);
        mProgress = (ProgressBar) findViewById(R.id.base_web_progress);
        findViewById(R.id.base_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().getBooleanExtra("hidetopbar", false)) {
            findViewById(R.id.base_web_topbar).setVisibility(View.GONE);
        }
        String title = getIntent().getStringExtra("title");
        // title wins over mTitle; mTitle is used only when title is empty.
        if (HyUtil.isEmpty(title)) {
            title = getIntent().getStringExtra("mTitle");
        }
        // A fixed title stops the page's own titles from replacing it.
        final boolean fixedTitle = HyUtil.isNoEmpty(title);
        if (fixedTitle) {
            mTitle.setText(title);
        }

        String url = getIntent().getStringExtra("url");
        if (HyUtil.isEmpty(url)) {
            Global.showToast("页面地址为空", this);
            finish();
            return;
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The suffix lets pages detect that they run inside this app.
        settings.setUserAgentString(settings.getUserAgentString() + ";DalnorenAppAndroid");
        // Page scripts call the bridge as CocoObj, so that name must match them.
        mWebView.addJavascriptInterface(new JsBridge(), "CocoObj");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning true stops the WebView from loading in-app and tel: links itself.
                return openInApp(link);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                // The bar hides at 100 and reappears with the next load's progress.
                mProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!fixedTitle && HyUtil.isNoEmpty(pageTitle)) {
                    mTitle.setText(pageTitle);
                }
            }
        });

        // The start URL also goes through openInApp: an in-app link opens its screen and this one
        // closes.
        url = ComUtil.checkPath(this, url);
        if (openInApp(url)) {
            finish();
        } else {
            HashMap<String, String> headers = new HashMap<>();
            // The token saved at login is sent as a header only on this first load, not on later
            // link navigation.
            String token = (String) Global.readSerializeData(this, "data");
            if (HyUtil.isNoEmpty(token)) {
                headers.put("token", token);
            }
            mWebView.loadUrl(url, headers);
        }
    }

    /** Handles links that leave the page; false lets the WebView load the link. */
    private boolean openInApp(String link) {
        if (link == null) {
            return false;
        }
        if (link.startsWith(APP_LINK)) {
            new TypevauleGotoDictionary(this).gotoViewChoose(link);
            return true;
        }
        if (link.startsWith("tel:")) {
            // Everything after "tel:" is passed on as the number.
            ComUtil.IntentCall(this, link.substring(4));
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            // Back walks the page history before it leaves the screen.
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before super so its resources are released together with
            // the activity.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /** CocoObj.AppAction(action, json, callback) calls JsCallMethod.action(json, callback). */
    public class JsBridge {
        @JavascriptInterface
        public void AppAction(String action, String json, String callback) {
            try {
                // Only public JsCallMethod methods taking two strings match; any other action name
                // is logged and does nothing.
                Method method = JsCallMethod.class.getMethod(action, String.class, String.class);
                // A new JsCallMethod is made for each call, so no state carries over between
                // calls.
                method.invoke(new JsCallMethod(), json, callback);
            } catch (Exception e) {
                MyLog.e("AppAction " + action + ": " + e);
            }
        }
    }
}
