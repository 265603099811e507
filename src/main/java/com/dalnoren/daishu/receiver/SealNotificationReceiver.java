/*
 * Rong push receiver whose notification-arrived and notification-clicked callbacks each log one
 * fixed line under tag "TAG".
 */
package com.dalnoren.daishu.receiver;

import android.content.Context;
import android.util.Log;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        Log.e("TAG", "执行");
        // Both callbacks return false without reading the message, leaving what that result means
        // to the push library.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        Log.e("TAG", "执行");
        return false;
    }
}
