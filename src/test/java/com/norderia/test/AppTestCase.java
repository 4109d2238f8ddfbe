package com.norderia.test;

import android.app.Activity;
import android.view.View;

import com.android.volley.RequestQueue;
import com.norderia.framework.core.QMActivityManager;
import com.norderia.framework.net.QMNetworkQueue;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.userclient.utils.PersonalPreference;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric makes a new Application for every test, but the app's singletons outlive it in the sandbox: each
 * test starts with them unset, as on a fresh start of the app, and no request of an earlier test still answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Runs both before and after each test, so the first test also starts with nothing set and a
     * failing test leaks nothing.
     */
    @Before
    @After
    public void freshSingletons() {
        // These app fields are read by name. Renaming instance, activityList or mRequestQueue
        // breaks every test here.
        Object screens = ReflectionHelpers.getStaticField(QMActivityManager.class, "instance");
        if (screens != null) {
            // a finished test's screens leave the window, so no layout pass of theirs runs in the next test
            for (Activity a : ReflectionHelpers.<List<Activity>>getField(screens, "activityList")) {
                View decor = a.getWindow().peekDecorView();
                if (decor != null && decor.isAttachedToWindow()) a.getWindowManager().removeViewImmediate(decor);
            }
        }
        Object queue = ReflectionHelpers.getStaticField(QMNetworkQueue.class, "instance");
        if (queue != null) {
            // answers to what a finished test still asked for must not reach the next one
            ReflectionHelpers.<RequestQueue>getField(queue, "mRequestQueue").cancelAll((RequestQueue.RequestFilter) r -> true);
        }
        // The singletons are cleared only after the old instances have been used above.
        ReflectionHelpers.setStaticField(PersonalPreference.class, "instance", null);
        ReflectionHelpers.setStaticField(QMNetworkRequest.class, "instance", null);
        ReflectionHelpers.setStaticField(QMActivityManager.class, "instance", null);
    }
}
