package com.norderia.userclient;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norderia.test.App;
import com.norderia.userclient.activity.my.LoginActivity;
import com.norderia.userclient.activity.welcom.WelcomeActivity;
import com.norderia.userclient.utils.PersonalPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start path: the launcher's splash leads to the welcome pages once a version, then to login or main. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsWelcome() throws Exception {
        Activity next = App.launch();
        assertEquals(WelcomeActivity.class, next.getClass());
    }

    @Test
    public void laterStartGoesToLoginOrMain() throws Exception {
        PersonalPreference.getInstance().setFirstStart(1);
        assertEquals(LoginActivity.class, App.launch().getClass());

        PersonalPreference.getInstance().setUserLoginStatus(true);
        assertEquals(MainActivity.class, App.launch().getClass());
    }
}
