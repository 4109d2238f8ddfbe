package com.norderia.test;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host (README "Start"): the backend stand-in on 127.0.0.1, the manifest's launcher under
 * Robolectric with the application class, the splash run out; prints the screen reached. Not a test (the name keeps
 * it out of surefire's default includes): {@code mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port is chosen at start, so the base URL is printed for use while the run lasts.
        System.out.println("Backend stand-in: " + App.SERVER.baseUrl());
        // Returns the screen the splash opened, not the splash itself.
        Activity screen = App.launch();
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + App.texts(screen));
    }
}
