/*
 * Handles JPush broadcasts by switching on the intent action. A new registration ID is stored in
 * the shared Constants.JPUSH_REGISTERID, which the auto-login requests send as uuid. A custom
 * message has its whole extras bundle rebroadcast under "car_conrol_notify", and a received
 * notification triggers a vibration. An opened notification launches StartActivity, while
 * connection changes and rich-push callbacks are only logged. Any other action is logged as
 * unhandled.
 */
package com.dalnoren.daishu.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dalnoren.daishu.activity.MainActivity;
import com.dalnoren.daishu.activity.StartActivity;
import com.dalnoren.daishu.bean.JPushData;
import com.dalnoren.daishu.data.Constants;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.DalnorenBroadcastUtils;
import com.google.gson.Gson;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "DaiShu";
    public OnReceiveMessageListener mOnReceiveMessageListener;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            // Login requests built after this point send this ID as their uuid parameter.
            Constants.JPUSH_REGISTERID = regId;
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String msg_content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: msg_content" + msg_content);
            // Forwarding the full bundle lets the receiving side read the message, the extras and
            // any other JPush keys itself.
            receivingNotification(bundle, context);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
            AllUtils.getInstance().vibrate(1000);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 用户点击打开了通知");
            Intent i = new Intent(context, StartActivity.class);
            // A broadcast receiver has no task of its own, so NEW_TASK is needed to start an
            // activity from it. CLEAR_TOP drops any activities stacked above an existing
            // StartActivity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Falls back to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per bundle key. The notification ID is read as an int, the connection
        // flag as a boolean and other keys as strings. The JSON extra gets one line per inner key,
        // so {"a":"1","b":"2"} yields [a - 1] and [b - 2].
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.e(TAG, "This message has no Extra data");
                    // An empty extra string adds no line for that key.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // When the extra JSON cannot be parsed, only the error is logged and that key
                    // adds no line.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void receivingNotification(Bundle bundle, Context cxt){
        String title = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String message = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_ALERT);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        DalnorenBroadcastUtils dalnorenBroadcastUtils = new DalnorenBroadcastUtils(cxt);
        dalnorenBroadcastUtils.sendBroadcast("car_conrol_notify", bundle);
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        // While MainActivity reports itself in the foreground, all shown notifications are cleared
        // before the message is handled.
        if (MainActivity.isForeground) {
            JPushInterface.clearAllNotifications(context);
        }
        try {
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Gson gson = new Gson();
            // Gson returns null for a null extras string, so the field read below throws and
            // control goes to the catch. Malformed JSON ends there too.
            JPushData jpdata = gson.fromJson(extras, new JPushData().getClass());
            String msgtype = jpdata.msgtype;
            if (msgtype != null) {
                // Message type "4" passes txt to Global.playAudio, and that call is skipped when
                // txt is null.
                if (msgtype.equals("4")) {

                    String msgAudiotype = jpdata.txt;
                    if (msgAudiotype != null) {
                        Global.playAudio(context, msgAudiotype);
                    }
                } else if (msgtype.equals("3")) {

                }
            }
        } catch (Exception e) {
            // Any failure while parsing or playing falls back to opening StartActivity in a new
            // task.
            Intent i = new Intent(context, StartActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener onReceiveMessageListener) {
        mOnReceiveMessageListener = onReceiveMessageListener;
    }

    /**
     * Callbacks for a notification and for a custom message, each given the message text. An
     * implementation is held in mOnReceiveMessageListener through the setter.
     */
    public interface OnReceiveMessageListener {
        void onReceiveNotify(String msg);
        void onReceiveMyMessage(String msg);

    }
}
