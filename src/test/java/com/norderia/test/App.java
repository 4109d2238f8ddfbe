package com.norderia.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.utils.PersonalPreference;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as Android does: the manifest's launcher activity, then each activity the screens start. */
public final class App {
    /** The stand-in backend, started before any screen can load BasicConfig. */
    public static final stubs.server.Server SERVER;

    static {
        try {
            SERVER = TestServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private App() {
    }

    /**
     * Logs the seeded user with this uid in on the stand-in and stores what LoginActivity stores on success
     * (LoginActivity's own test drives the real screen).
     */
    public static void loggedIn(int uid) throws Exception {
        org.json.JSONObject user = SERVER.state.find("users", "uid", uid);
        String token = java.util.UUID.randomUUID().toString();
        SERVER.state.sessions.put(token, user);
        PersonalPreference pref = PersonalPreference.getInstance();
        pref.setFirstStart(1);
        pref.setUserLoginStatus(true);
        pref.setUserToken(token);
        pref.setUserId(String.valueOf(uid));
        pref.setEasemodId("user" + uid);
        pref.setUserUame(user.getString("phone"));
        pref.setMobile(user.getString("phone"));
        pref.setUserStatus(SERVER.state.find("children", "userId", uid) == null ? 0 : 1);
        QMNetworkRequest.getInstance().setToken(token, "0", String.valueOf(uid));
    }

    /** Starts the launcher activity under the manifest's application and runs the splash out. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = start(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next();
    }

    /** The stand-in's endpoints, so that a test can hold one back (and put it back after). */
    @SuppressWarnings("unchecked")
    public static java.util.Map<String, stubs.server.Server.Api> routes() throws Exception {
        java.lang.reflect.Field f = stubs.server.Server.class.getDeclaredField("routes");
        f.setAccessible(true);
        return (java.util.Map<String, stubs.server.Server.Api>) f.get(SERVER);
    }

    /** Opens the activity that was started last (it is on top, as the system would show it), or null when none was. */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // older starts lie under it
        }
        return intent == null ? null : start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Drags a pull-to-refresh view down from its top (reload) or up from its end (next page), as a finger does. */
    public static void pull(View p, boolean down) {
        if (p instanceof PullToRefreshListView) {
            ListView lv = ((PullToRefreshListView) p).getRefreshableView();
            lv.setSelection(down ? 0 : lv.getCount() - 1);
            p.measure(View.MeasureSpec.makeMeasureSpec(p.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(p.getHeight(), View.MeasureSpec.EXACTLY));
            p.layout(p.getLeft(), p.getTop(), p.getRight(), p.getBottom());
        }
        float d = (down ? 1 : -1) * 200 * p.getResources().getDisplayMetrics().density;
        float y = down ? 10 : p.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + d / 4, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + d, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + d, 0));
    }

    /** The texts of the visible TextViews of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
