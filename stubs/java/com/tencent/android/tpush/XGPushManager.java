// Stand-in for the Tencent XG push SDK (2.x): registration is recorded on the device (a token is made on first
// registration) and results reach the app's XGPushBaseReceiver through a broadcast, as pushes do. There is no
// push server: the deliver* methods are the hooks through which a test pushes a message or taps/shows a
// notification. They reach the receiver only while the device is registered, and return whether they did.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {

    public static void registerPush(Context context) {
        registerPush(context, null);
    }

    /** account "*" unbinds the account from the device. */
    public static void registerPush(Context context, String account) {
        String token = XGPushConfig.getToken(context);
        if (token.length() == 0) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        XGPushConfig.prefs(context).edit().putString("token", token)
                .putString("account", account == null || "*".equals(account) ? "" : account).apply();
        send(context, feedback(XGPushBaseReceiver.TYPE_REGISTER).putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token));
    }

    public static void unregisterPush(Context context) {
        XGPushConfig.prefs(context).edit().clear().apply();
        send(context, feedback(XGPushBaseReceiver.TYPE_UNREGISTER));
    }

    /** The account bound by the last registerPush, "" when none. */
    public static String getAccount(Context context) {
        return XGPushConfig.prefs(context).getString("account", "");
    }

    /**
     * Returns nothing here; in the XG SDK it returns the XGPushClickedResult of a notification
     * that opened the activity.
     */
    public static void onActivityStarted(Activity activity) {
    }

    public static void onActivityStoped(Activity activity) {
    }

    /** Test hook: a pass-through (text) message arrives. */
    public static boolean deliverTextMessage(Context context, String title, String content, String customContent) {
        return registered(context) && send(context, new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
    }

    /** Test hook: a notification was shown in the status bar. */
    public static boolean deliverNotificationShowed(Context context, long msgId, String title, String content) {
        return registered(context) && send(context, feedback(XGPushBaseReceiver.TYPE_SHOWED)
                .putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, msgId)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content));
    }

    /** Test hook: the user acted on a notification (actionType 0 = clicked, 2 = cleared). */
    public static boolean deliverNotificationClicked(Context context, long actionType, String customContent) {
        return registered(context) && send(context, feedback(XGPushBaseReceiver.TYPE_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, actionType)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
    }

    private static boolean registered(Context context) {
        return XGPushConfig.getToken(context).length() > 0;
    }

    private static Intent feedback(int type) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
    }

    private static boolean send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        return true;
    }
}
