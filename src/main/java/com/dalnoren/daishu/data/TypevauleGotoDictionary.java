package com.dalnoren.daishu.data;

import android.app.Activity;

import com.dalnoren.daishu.utils.AllUtils;

import java.util.HashMap;

/**
 * Opens the native screen that an in-app link names, e.g.
 * "http://dalnoren-app/open_tabview?type=3" or "...?type=0&href=http://page".
 * The type numbers are those of {@link AllUtils#advertLink}.
 */
public class TypevauleGotoDictionary {

    private final Activity mActivity;

    public TypevauleGotoDictionary(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * "href" wins over "url"; with neither, as in "?type=3", advertLink gets a null link and type
     * "3". Type is null when absent.
     */
    public void gotoViewChoose(String url) {
        HashMap<String, String> params = Global.parseCustomUrl(url);
        String href = params.get("href");
        if (href == null) {
            href = params.get("url");
        }
        AllUtils.getInstance().advertLink(mActivity, href, params.get("type"));
    }
}
