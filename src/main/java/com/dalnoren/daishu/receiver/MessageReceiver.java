/*
 * Logs a fixed message under tag "TAG" for each received broadcast and ignores the intent.
 */
package com.dalnoren.daishu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("TAG", "执行");
    }
}
