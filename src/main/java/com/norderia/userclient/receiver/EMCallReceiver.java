/*
 * Logs each call broadcast with its "from" extra and does nothing else.
 */
package com.norderia.userclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 环信来电广播接收者:本应用不做音视频通话,收到来电广播只记日志。
 */
public class EMCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the extra is absent, getStringExtra returns null and the log reads "null".
        Log.d("EMCallReceiver", "来电广播 from " + intent.getStringExtra("from"));
    }
}
