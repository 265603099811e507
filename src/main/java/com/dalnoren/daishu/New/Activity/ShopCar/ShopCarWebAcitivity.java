/*
 * Shows a web page whose URL arrives in the "C_FLAG" intent extra, and turns the page's link
 * clicks into native screens, phone calls, dialogs, payments and navigation. onCreate inflates the
 * layout, binds the views in initView, then calls initData, which reads the extras, configures the
 * WebView and installs a client that intercepts navigations by URL substring. It also installs a
 * chrome client whose progress goes through a Handler to the progress bar, then loads the page
 * with token and timestamp headers. Action URLs are split into query maps by parseCustomUrl or
 * parseCustomUrlNoUTF, and page scripts can also call native code through the "CocoObj" bridge.
 * linkurl and content, captured in initData, later feed the share popup.
 */
package com.dalnoren.daishu.New.Activity.ShopCar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.DriveRouteActivity;
import com.dalnoren.daishu.alipay.AliPayUtils;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.RepairStoreBean;
import com.dalnoren.daishu.bean.StoreId;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.net.utils.RongUtils;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.JsCallMethod;
import com.dalnoren.daishu.utils.MyLog;
import com.dalnoren.daishu.utils.MyToast;
import com.dalnoren.daishu.utils.OpenWXPayUtils;
import com.dalnoren.daishu.view.SharePopupWindow;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("Registered")
public class ShopCarWebAcitivity extends BaseActivity implements View.OnClickListener {
    private WebView web;
    private Context context;
    private Handler handler;
    private ProgressBar bar;

    private TextView txt_title;
    private LinearLayout lly_left;

    private LinearLayout lly_share;//分享
    private SharePopupWindow mSharePopupWindow;
    /**
     * Path appended to the URL_HOST string resource when sharing; it stays empty when no "C_FLAG2"
     * extra is given, so the shared link is then just the host.
     */
    private String linkurl = "";//分享linkurl
    private String content = "";//分享content
    private OkHttpManager okHttpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        context = this;
        // initView must run before initData, because initData writes to txt_title and configures
        // web, which are only bound in initView.
        initView();
        initData();
    }

    public void initView() {
        web = (WebView) findViewById(R.id.web_wvView);
        bar = (ProgressBar) findViewById(R.id.web_pbBar);
        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        lly_share = (LinearLayout) findViewById(R.id.lly_share);
        lly_share.setOnClickListener(this);

        txt_title = (TextView) findViewById(R.id.txt_title);
    }

    public void initData() {
        Intent intent = getIntent();
        // Without a "C_FLAG" extra there is nothing to load, so the else branch at the end
        // finishes the activity at once.
        if (intent != null && intent.getStringExtra("C_FLAG") != null) {
            String url = "";
            if (intent != null && intent.getStringExtra("C_FLAG2") != null) {
                linkurl = intent.getStringExtra("C_FLAG2");
            }
            if (intent != null && intent.getStringExtra("C_FLAG3") != null) {
                content = intent.getStringExtra("C_FLAG3");
            }

            url = intent.getStringExtra("C_FLAG");
            String title = null;
            if (intent.getStringExtra("C_FLAG_TITLE") != null) {
                title = intent.getStringExtra("C_FLAG_TITLE");
            }

            MyLog.e("url=" + url);
            // The adjusted URL from checkPath is the one used both for the cookie and for the
            // first load below.
            url = ComUtil.checkPath(context, url);
            // The title falls back to "网页" when the extra is absent or judged empty by
            // HyUtil.isNoEmpty.
            txt_title.setText(HyUtil.isNoEmpty(title) ? title : "网页");

            if (handler == null) {
                // The Handler is built in onCreate, so it uses the main looper and its callback
                // may touch the progress bar; msg.what carries the load percentage posted by
                // onProgressChanged.
                handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (bar != null) {
                            // 0 and 100 both hide the bar, and anything between shows it: progress
                            // 45 makes it visible with setProgress(45), and the next 100 hides it
                            // again.
                            if (msg.what == 0 || msg.what == 100) {
                                bar.setVisibility(View.GONE);
                            } else {
                                bar.setVisibility(View.VISIBLE);
                                bar.setProgress(msg.what);
                            }
                        }
                        // Returning false lets the Handler's own handleMessage run as well after
                        // this callback.
                        return false;
                    }
                });
            }

            WebSettings wbs = web.getSettings();
            wbs.setJavaScriptEnabled(true);
            wbs.setJavaScriptCanOpenWindowsAutomatically(true); // 页面内js开启window.open
            // 网页的自适应宽度
            wbs.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wbs.setAppCacheEnabled(true);
            wbs.setBlockNetworkImage(false);
            wbs.setDatabaseEnabled(true);
            wbs.setSaveFormData(false);
            wbs.setAllowFileAccess(true);
            wbs.setDomStorageEnabled(true);
            wbs.setGeolocationEnabled(true);
            wbs.setSupportZoom(true);
            wbs.setBuiltInZoomControls(true);
            // Together with setLoadWithOverviewMode below, the wide viewport makes pages zoom out
            // to fit the screen width.
            wbs.setUseWideViewPort(true); // 两者合用时生效,自适应屏幕


            wbs.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wbs.setLoadWithOverviewMode(true);

            // Built-in zoom stays enabled for pinch gestures; hideZoom only removes the on-screen
            // zoom buttons.
            hideZoom();
            closeSoftWare();

            web.setVerticalFadingEdgeEnabled(true);
            web.setVerticalScrollBarEnabled(false);
            web.setHorizontalScrollBarEnabled(false);

            // Exposes getHtmlObject to page scripts as window.CocoObj; only methods marked
            // @JavascriptInterface, here AppAction, are callable from the page.
            web.addJavascriptInterface(new getHtmlObject(), "CocoObj");
            // The appended suffix lets the server tell requests from this app apart from ordinary
            // browsers.
            web.getSettings().setUserAgentString(web.getSettings().getUserAgentString() + ";DalnorenAppAndroid");
            web.getSettings().setDefaultTextEncodingName("utf-8");
            //设置 缓存模式
            if (AllUtils.getInstance().isNetworkConnected()) {
                // 根据cache-control决定是否从网络上取数据。
                web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                // 没网，则从本地获取，即离线加载
                web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            }
            // 开启 DOM storage API 功能
            web.getSettings().setDomStorageEnabled(true);
            //开启 database storage API 功能
            web.getSettings().setDatabaseEnabled(true);
            // The files directory path and "webview" are joined with no separator, so
            // "/data/user/0/app/files" becomes "/data/user/0/app/fileswebview".
            String cacheDirPath = context.getFilesDir().getAbsolutePath() + "webview";
            //设置数据库缓存路径
            web.getSettings().setDatabasePath(cacheDirPath);
            //设置  Application Caches 缓存目录
            web.getSettings().setAppCachePath(cacheDirPath);
            //开启 Application Caches 功能
            web.getSettings().setAppCacheEnabled(true);

            web.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    MyLog.e("shouldOverrideUrlLoading=" + url);
                    //分期购链接: 样式 .../carpayments/getfastdata/id/3.html
                    if (url.contains("carpayments")) {
                        Intent intent = new Intent(context, ShopCarStagesActivity.class);
                        // The id is the text between the last "id/" and the last ".html":
                        // ".../carpayments/getfastdata/id/3.html" gives "3". The URL must contain
                        // both markers in that order.
                        String goodsid = url.substring(url.lastIndexOf("id/") + 3, url.lastIndexOf(".html"));
                        MyLog.e(goodsid);
                        intent.putExtra("C_FLAG_ID", goodsid);
                        startActivity(intent);
                    } else if (url.contains("store_num")) {//跳到店铺
                        //.../store_num/getfastdata/id/23.html
                        Intent intent = new Intent(context, ShopListActivity.class);
                        // Same extraction as above: ".../store_num/getfastdata/id/23.html" passes
                        // "23" to the shop list screen.
                        String goodsid = url.substring(url.lastIndexOf("id/") + 3, url.lastIndexOf(".html"));
                        intent.putExtra("C_FLAG_ID", goodsid);
                        startActivity(intent);
                    } else if (url.contains("car_question")) {//联系客服
                        // Customer chat opens only for a logged-in user; otherwise a toast asks
                        // the user to log in and the page stays put.
                        boolean isLogin = Global.checkoutLogin(context);
                        if (!isLogin) {//没登陆
                            MyToast.show(context, "请先登陆");
                        } else {
                            RongUtils rongUtils = new RongUtils(context);
                            rongUtils.startConversation("袋鼠好车客服", "544");

                        }
                    } else if (url.startsWith("tel:")) {//联系商家
                        String phone = null;
                        // startsWith("tel:") already guarantees at least four characters, so the
                        // phone is the rest: "tel:12345" gives "12345".
                        if (url.length() >= 4) {
                            phone = url.replace("tel:", "");
                        }
                        ComUtil.IntentCall(ShopCarWebAcitivity.this.context, phone);
                    } else if (url.contains("open_new_window")) {//跳转到应用内页面 ios u外跳转
                        //  用参数newtag的值来识别具体跳到那个页面 ，在对应的跳转中 用data（页面需要的数据）判断跳转 例如  action://open_new_window?newtag=xxxxx&data=xxxxx
                        HashMap<String, String> hashMap = parseCustomUrl(url);
                        // The "data" value is Base64-encoded JSON whose id field, once decoded and
                        // parsed into StoreId, drives the store lookup and navigation in
                        // getStrogdetail.
                        if (hashMap.get("newtag").equals("carshopnavigation")) {//店铺导航
                            String id = hashMap.get("data");
                            byte[] decode = Base64.decode(id, Base64.DEFAULT);
                            String store_id = new String(decode);
                            Gson gson = new Gson();
                            StoreId storeId = gson.fromJson(store_id, StoreId.class);
                            Log.e("解码", storeId.id);
                            getStrogdetail(storeId.id);
                        }
                    } else if (url.contains("payonline?")) {//支付
                        // Payment URLs go through the non-decoding parser, so values such as sign
                        // keep their percent-encoding when handed to the payment utilities.
                        payRequest(url);
                    } else if (url.contains("open_alert?")) {//提示信息
                        HashMap<String, String> map = parseCustomUrl(url);
                        Global.showToast(map.get("message")+"", context);
                    } else if (url.contains("open_alert_dialog?")) {
                        HashMap<String, String> map = parseCustomUrl(url);
                        // hasCancel is false here, so the dialog offers only the confirm button,
                        // which reports callbackTag back to the page.
                        openAlertDialog(map.get("title"),map.get("message"),map.get("callbackTag"),false);
                    }else if (url.contains("close_window?")){//关闭
                        // close_window steps back one history entry; when there is no history, the
                        // activity stays open.
                        if (web.canGoBack()){
                            web.goBack();
                        }

                    }else if (url.contains("refresh_window?")){//刷新webview
                        web.reload();
                    }else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            web.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    MyLog.i("" + newProgress);
                    if (handler != null) {
                        // Each progress value becomes a message's what field, which the Handler
                        // maps onto the progress bar.
                        handler.sendEmptyMessage(newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {

                }
            });
            web.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Consuming the long click suppresses the WebView's default long-press
                    // behaviour, such as text selection.
                    return true;
                }
            });

            if (Global.USERINFOMAP != null && !TextUtils.isEmpty("" + Global.USERINFOMAP.get("id"))) {
                CookieSyncManager.createInstance(ShopCarWebAcitivity.this.context);
                CookieManager cookieManager = CookieManager.getInstance();
                String cookie = cookieManager.getCookie("cookie");
                cookieManager.setCookie(url, cookie);
                CookieSyncManager.getInstance().sync();
            }
            // Only this first load carries the token and timestamp headers from
            // getTokenTimeStampHeader.
            web.loadUrl(url, getTokenTimeStampHeader(context));
        } else {
            finish();
        }
    }

    /**
     * 隐藏webview默认样式
     */
    @SuppressLint("NewApi")
    private void hideZoom() {
        // On API 11 and above the zoom buttons are turned off through settings; older versions go
        // through the reflective lookup in setZoomControlHide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            web.getSettings().setDisplayZoomControls(false);
        } else {
            setZoomControlHide(web);
        }
    }

    ZoomButtonsController zoomController;

    public void setZoomControlHide(View view) {
        // Looks up getZoomButtonsController on WebView by reflection; any exception is printed and
        // swallowed, so setup continues either way.
        try {
            Class<?> webview = Class.forName("android.webkit.WebView");
            java.lang.reflect.Method method = webview.getMethod("getZoomButtonsController");
            zoomController = (ZoomButtonsController) method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭硬件加速
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void closeSoftWare() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Switches the WebView to software layer rendering; below API 11 nothing changes.
            web.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onClick(View v) {
        // The left header area closes the screen, and the share area opens the share popup.
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.lly_share:

                shareToPeople();
                break;
        }
    }

    public void shareToPeople() {
        // The popup is built once, on first share, so it keeps the content and linkurl read at
        // that moment: a linkurl of "/a.html" shares URL_HOST followed by "/a.html".
        if (mSharePopupWindow == null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("title", "袋鼠好车");
            hashMap.put("content", content);
            hashMap.put("url", getString(R.string.URL_HOST)+linkurl);
            mSharePopupWindow = new SharePopupWindow(context, hashMap);
        }
        // The listener is set again on each show; a share click only dismisses the popup.
        if (lly_share != null) {
            mSharePopupWindow.showAtLocation(lly_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mSharePopupWindow.setOnShareClickListener(new SharePopupWindow.OnShareClickListener() {
                @Override
                public void onShareClick() {
                    mSharePopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Bridge called from page scripts on a WebView background thread, not the main thread.
     * AppAction looks up a method named by action on JsCallMethod that takes two Strings, and
     * invokes it on a new instance with json and callback. An unknown action name ends in a
     * printed NoSuchMethodException and nothing else.
     */
    public class getHtmlObject {
        @JavascriptInterface
        public void AppAction(String action, String json, String callback) {
            try {
                Class<?> classes = Class.forName("com.dalnoren.daishu.utils.JsCallMethod");
                Method method = classes.getDeclaredMethod(action, String.class, String.class);
                JsCallMethod jsCallMethod = new JsCallMethod();
                method.invoke(jsCallMethod, json, callback);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the request headers: token is the serialized "data" entry, and timestamp is whole
     * seconds, so 12345678 ms becomes "12345".
     */
    public static HashMap<String, String> getTokenTimeStampHeader(Context context) {
        HashMap<String, String> header = new HashMap<>();
        String token = (String) Global.readSerializeData(context, "data");
        header.put("token", token);
        header.put("timestamp", System.currentTimeMillis() / 1000 + "");
        return header;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history and finishes the activity only when there is none.
        // The method returns true for every key code, so no key event reaches the superclass
        // handler.
        if (keyCode == event.KEYCODE_BACK) {
            if (web.canGoBack())
                //返回上一页面
                web.goBack();
            else {
                finish();
            }
        }
        return true;
    }


    private void payRequest(String url) {
         HashMap<String, String> map = parseCustomUrlNoUTF(url);
        try {
            // type chooses the payment branch, and any other value does nothing. A missing type
            // throws inside the try and is only printed.
            String type = map.get("type");
            if(type.equalsIgnoreCase("alipay")){//如果是支付宝
                AliPayUtils aliPayUtils = new AliPayUtils(context);
                aliPayUtils.payV2(map.get("orderid"), "jfjfjfj", "jfjfjifj", Float.parseFloat("2.00"));
            }else if(type.equalsIgnoreCase("weixin")){//如果微信
                // The prepayid, noncestr, timestamp and sign query values go straight to
                // OpenWXPayUtils. When payComplete fires, the activity finishes whatever paystate
                // reports.
                new OpenWXPayUtils(context,map.get("prepayid"), map.get("noncestr"),map.get("timestamp"),map.get("sign")).setOnPayCompleteListener(new OpenWXPayUtils.OnPayCompleteListener() {
                    @Override
                    public void payComplete(int paystate) {
                        ((Activity) context).finish();
                    }
                }).pay();

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 支付url解析
     *
     * @param value value
     * @return HashMap
     */
    private HashMap<String, String> parseCustomUrlNoUTF(String value) {
        // Only the text after the last '?' is parsed; with no '?', lastIndexOf gives -1 and the
        // whole string is used.
        int lastposition = value.lastIndexOf("?");
        String url = value.substring((lastposition + 1));
        HashMap<String, String> hashmap = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            String[] keyvalues = url.split("&");
            if (keyvalues != null && keyvalues.length > 0) {
                for (String keyvalue : keyvalues) {
                    if (keyvalue.contains("=")) {
                        String[] parts = keyvalue.split("=");
                        // Only pieces that split into exactly two parts are kept: in
                        // "?type=weixin&flag&a=b=c", only type is stored. A repeated key keeps its
                        // last value.
                        if (parts != null && parts.length == 2) {
                            hashmap.put(parts[0], parts[1]);
                        }
                    }
                }
            }
        }
        return hashmap;
    }
    /***
     * 解析action协议格式
     *
     * @param value value
     * @return HashMap
     */
    private HashMap<String, String> parseCustomUrl(String value) {
        try {
            // The whole URL is decoded before splitting, so an encoded '&' or '=' inside a value
            // becomes a separator. For example, "message=a%3Db" turns into "message=a=b", which
            // has three parts and is dropped. If decoding fails, the raw string is parsed as is.
            value = URLDecoder.decode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int lastposition = value.lastIndexOf("?");
        String url = value.substring((lastposition + 1));
        HashMap<String, String> hashmap = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            String[] keyvalues = url.split("&");
            if (keyvalues != null && keyvalues.length > 0) {
                for (String keyvalue : keyvalues) {
                    if (keyvalue.contains("=")) {
                        String[] parts = keyvalue.split("=");
                        if (parts != null && parts.length == 2) {
                            hashmap.put(parts[0], parts[1]);
                        }
                    }
                }
            }
        }
        return hashmap;
    }

    public void openAlertDialog(String title,String message,final String callBackTag,boolean hasCancel)
    {
        Log.e("TAG_title",title+"");
        Log.e("TAG_message",message+"");
        Log.e("TAG_callBackTag",callBackTag+"");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirm button runs c3_navtive_user.callback in the page with the tag in
                // single quotes; a null tag arrives as the text 'null'.
                String js = "javascript:c3_navtive_user.callback('" + callBackTag + "');";
                web.loadUrl(js);

            }
        });
        if (hasCancel) {
            // A null listener means the cancel button only closes the dialog.
            builder.setNegativeButton("取消", null);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 获取店铺详情并导航
     */
    public void getStrogdetail(String id) {
        final Gson gs = new Gson();

        // The shared OkHttpManager shows its loading dialog while the store id is posted to the
        // GETDETAIL endpoint.
        okHttpManager=OkHttpManager.getInstance();
        okHttpManager.setShowDialog(getContext(),true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        okHttpManager.postRequest(getContext(), R.string.GETDETAIL, map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                MyToast.show(getContext(), msg);
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                Intent intent = new Intent(context, DriveRouteActivity.class);

                // The response is parsed into RepairStoreBean; a payload that does not fit that
                // bean fails inside this callback.
                RepairStoreBean bean = gs.fromJson(response, RepairStoreBean.class);
                Double.valueOf(bean.getLat());
                Double.valueOf(bean.getLng());

                //判断手机安装应用
                if (isInstallByread("com.autonavi.minimap")) {
                    Log.e("GasStation", "高德地图客户端已经安装");
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.autonavi.minimap");
                    intent.setData(Uri.parse("androidamap://poi?sourceApplication=" + "袋鼠好车" + "&keywords=" + bean.getAddress()));

                } else {
                    Toast.makeText(context, "袋鼠好车为您导航", Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("startlat", Global.mCurrLat);
                    intent.putExtra("startlng", Global.mCurrLng);

                }

                context.startActivity(intent);
            }
        });
    }

    /**
     * 判断手机是否安装应用
     */

    private boolean isInstallByread(String packageName) {
        // Treats an app as installed when its directory under /data/data exists.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Loads store details through BaseDataPresenter and copies lat, lng, thumb, name, address and
     * phone from the response map into a RepairStoreBean; lat and lng must parse as doubles.
     */
    public void getStoreDetail(String id){
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        BaseDataPresenter presenter = new BaseDataPresenter(context);
        presenter.loadData("http://api.example/v1/store/get_detail", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                Map<String, String> storeMap = (Map<String, String>) data.response;

                Intent intent = new Intent(context, DriveRouteActivity.class);
                RepairStoreBean bean = new RepairStoreBean();
                bean.lat = Double.parseDouble(storeMap.get("lat"));
                bean.lng = Double.parseDouble(storeMap.get("lng"));

                bean.photos = storeMap.get("thumb");
                bean.title = storeMap.get("name");
                bean.address = storeMap.get("address");
                bean.phone = storeMap.get("phone");
            }

            @Override
            public void onFailure(BaseDataBean data) {

            }

            @Override
            public void onError() {

            }
        });
    }
}
