/*
 * Drives push handling through the XGPushManager test methods: after logging in and registering, a
 * delivered text message must become a notification whose title and text match, and sending its
 * content intent must open MainActivity. A delivered notification click with custom content must
 * then start an intent that resolves to MainActivity. Each delivery is followed by idling the main
 * looper, so work posted by the handlers runs before the checks.
 */
package com.norderia.userclient.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norderia.test.App;
import com.norderia.test.AppTestCase;
import com.norderia.userclient.MainActivity;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Push through the XG stand-in: a message posts a notification, and a tapped notification opens the main screen. */
public class PushTest extends AppTestCase {

    @Test
    public void aMessagePostsANotificationThatOpensMain() throws Exception {
        App.loggedIn(1);
        Application app = RuntimeEnvironment.getApplication();
        XGPushManager.registerPush(app, "1");
        assertTrue(XGPushManager.deliverTextMessage(app, "复诊提醒", "明天上午9:00复诊", null));
        shadowOf(Looper.getMainLooper()).idle();
        // Only a notification posted under id 100 is found; any other id gives null, and the next
        // line then fails.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertEquals("复诊提醒", shadowOf(n).getContentTitle().toString());
        assertEquals("明天上午9:00复诊", shadowOf(n).getContentText().toString());
        n.contentIntent.send();
        assertEquals(MainActivity.class, App.next().getClass());

        assertTrue(XGPushManager.deliverNotificationClicked(app, 0, "{\"key\":\"1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }
}
