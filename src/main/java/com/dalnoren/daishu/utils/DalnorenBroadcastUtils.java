/*
 * Sends and receives app-local broadcasts through a LocalBroadcastManager on the application
 * context. An instance holds at most one receiver, and it hands each intent to the listener set at
 * delivery time, so the listener may be set after registering. Until unregisterBroadcast runs, the
 * manager keeps the receiver, and with it this instance and its listener, referenced.
 */
package com.dalnoren.daishu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-app broadcasts: the sender's Bundle travels as the extra "data".
 */
public class DalnorenBroadcastUtils {

    public interface OnReceiveBroadcastListener {
        void receiveReturn(Intent intent);
    }

    private final LocalBroadcastManager mManager;
    private OnReceiveBroadcastListener mListener;
    private BroadcastReceiver mReceiver;

    public DalnorenBroadcastUtils(Context context) {
        mManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public void sendBroadcast(String action, Bundle data) {
        Intent intent = new Intent(action);
        // Without a Bundle the intent has no "data" extra, so receivers must handle its absence.
        if (data != null) {
            intent.putExtra("data", data);
        }
        mManager.sendBroadcast(intent);
    }

    /** Starts listening for action; the listener set next receives each intent. */
    public DalnorenBroadcastUtils receiveBroadcast(String action) {
        // Drops any earlier receiver first, so calling this twice leaves only the latest action
        // registered.
        unregisterBroadcast();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mListener != null) {
                    mListener.receiveReturn(intent);
                }
            }
        };
        mManager.registerReceiver(mReceiver, new IntentFilter(action));
        return this;
    }

    public void setOnReceivebroadcastListener(OnReceiveBroadcastListener listener) {
        this.mListener = listener;
    }

    public void unregisterBroadcast() {
        if (mReceiver != null) {
            mManager.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
