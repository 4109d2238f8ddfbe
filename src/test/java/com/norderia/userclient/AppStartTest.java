/*
 * Checks where the launch path ends, using App.launch. App.launch starts the manifest's launcher
 * activity, idles the main looper for three seconds of splash and opens the last activity started.
 * Stored preferences decide the target: without the first-start flag the welcome pages open, with
 * it the login screen opens, and with the login status also set the main screen opens. AppTestCase
 * clears the PersonalPreference singleton before each test.
 */
package com.norderia.userclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.KeyEvent;

import com.norderia.test.App;
import com.norderia.test.AppTestCase;
import com.norderia.test.TestServer;
import com.norderia.userclient.activity.my.LoginActivity;
import com.norderia.userclient.activity.welcom.WelcomeActivity;
import com.norderia.userclient.utils.PersonalPreference;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start path: the launcher's splash leads to the welcome pages once a version, then to login or main. */
public class AppStartTest extends AppTestCase {

    @Test
    public void firstStartShowsWelcome() throws Exception {
        Activity next = App.launch();
        assertEquals(WelcomeActivity.class, next.getClass());
    }

    @Test
    public void laterStartGoesToLoginOrMain() throws Exception {
        // A first-start value of 1 marks the welcome pages as already seen.
        PersonalPreference.getInstance().setFirstStart(1);
        assertEquals(LoginActivity.class, App.launch().getClass());

        PersonalPreference.getInstance().setUserLoginStatus(true);
        // A second launch in the same test now reaches the main screen because the stored login
        // status is true.
        assertEquals(MainActivity.class, App.launch().getClass());
    }

    /** Swipes to the second welcome page; returns its button. */
    private static View secondPage(Activity welcome) {
        ((ViewPager) welcome.findViewById(R.id.id_welcome_viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return welcome.findViewById(R.id.welcome_second_btn);
    }

    @Test
    public void splashCopiesTheAddressesAndWelcomeLeadsToLoginOrMain() throws Exception {
        Activity welcome = App.launch();
        File db = new File(welcome.getFilesDir(), "Addresses.db");
        // The copy of Addresses.db may finish after the splash has ended, so the test polls for
        // the file for up to ten seconds.
        TestServer.await(db::exists);
        assertTrue(PersonalPreference.getInstance().getScreenWidth() > 0);
        secondPage(welcome).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(LoginActivity.class, App.next().getClass());

        PersonalPreference.getInstance().setUserLoginStatus(true);
        // A welcome screen opened directly by intent, now with the login status set, leads to the
        // main screen instead.
        secondPage(App.start(new Intent(welcome, WelcomeActivity.class))).performClick();
        assertEquals(MainActivity.class, App.next().getClass());
    }

    @Test
    public void backOnTheSplashOpensNothing() throws Exception {
        Activity splash = App.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        // Pressing back during the splash finishes it, and after three seconds no further activity
        // has been started.
        assertNull(App.next());
    }
}
