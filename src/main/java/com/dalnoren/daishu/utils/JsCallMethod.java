package com.dalnoren.daishu.utils;

import com.dalnoren.daishu.activity.App;
import com.dalnoren.daishu.data.Global;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actions a web page asks for through the JS bridge: CocoObj.AppAction(name, json, callback)
 * calls the method called name with (json, callback).
 */
public class JsCallMethod {

    public JsCallMethod() {
    }

    /** json {"message": "..."}: shows the message as a toast. */
    public void showToast(String json, String callback) {
        try {
            // The method name is the action pages send, so renaming it breaks them; null json acts
            // as "{}" and a missing message shows "".
            Global.showToast(new JSONObject(json == null ? "{}" : json).optString("message"), App.getGlobalContext());
        } catch (JSONException e) {
            MyLog.e("showToast: bad json " + json);
        }
    }
}
