package com.dalnoren.daishu.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalnoren.daishu.data.Global;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Images, shop page links and phone calls.
 */
public class ComUtil {

    /**
     * Initialised on first use with the application context, so the shared loader holds no
     * Activity.
     */
    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    public static void displayImage(Context context, ImageView view, String url) {
        // Options are built fresh on every call.
        loader(context).displayImage(url, view, new DisplayImageOptionsUtils().init());
    }

    /** A member's avatar, drawn as a circle. */
    public static void displayHead(Context context, ImageView view, String url) {
        loader(context).displayImage(url, view, new DisplayImageOptionsUtils().circleImageInit());
    }

    /**
     * The detail page of item id under baseUrl: "baseUrl/id/{id}", plus "/uid/{member id}" when a
     * member is signed in, ending in ".html" (e.g. ".../id/3/uid/12.html").
     */
    public static String intentUrl(Context context, String baseUrl, String id) {
        StringBuilder url = new StringBuilder(baseUrl == null ? "" : baseUrl);
        if (url.length() > 0 && url.charAt(url.length() - 1) == '/') {
            url.setLength(url.length() - 1);
        }
        url.append("/id/").append(id);
        // No uid part when no member map is loaded or its "id" is blank.
        if (Global.USERINFOMAP != null && HyUtil.isNoEmpty(Global.USERINFOMAP.get("id"))) {
            url.append("/uid/").append(Global.USERINFOMAP.get("id"));
        }
        return url.append(".html").toString();
    }

    /** A full url: one without a scheme is taken as a path on {@link WebConstants#HOST}. */
    public static String checkPath(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.trim();
        // Urls with a scheme and javascript: links pass through trimmed; "/img/a.png" and
        // "img/a.png" both become HOST + "img/a.png".
        if (url.contains("://") || url.startsWith("javascript:")) {
            return url;
        }
        return WebConstants.HOST + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static void IntentCall(Context context, String phone) {
        // A blank number shows "电话号码为空" and places no call.
        if (HyUtil.isEmpty(phone)) {
            MyToast.show(context, "电话号码为空");
            return;
        }
        Global.callPhone(context, phone.trim());
    }
}
