package com.norderia.test;

import com.android.volley.RequestQueue;
import com.norderia.framework.core.QMActivityManager;
import com.norderia.framework.net.QMNetworkQueue;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.userclient.utils.PersonalPreference;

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
    @Before
    @After
    public void freshSingletons() {
        Object queue = ReflectionHelpers.getStaticField(QMNetworkQueue.class, "instance");
        if (queue != null) {
            // answers to what a finished test still asked for must not reach the next one
            ReflectionHelpers.<RequestQueue>getField(queue, "mRequestQueue").cancelAll((RequestQueue.RequestFilter) r -> true);
        }
        ReflectionHelpers.setStaticField(PersonalPreference.class, "instance", null);
        ReflectionHelpers.setStaticField(QMNetworkRequest.class, "instance", null);
        ReflectionHelpers.setStaticField(QMActivityManager.class, "instance", null);
    }
}
