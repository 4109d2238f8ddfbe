package com.norderia.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.server.Server;

/** The backend stand-in for tests: started once per JVM on 127.0.0.1, port 0. */
public final class TestServer {
    public static final String PROPERTY = "norderia.server";
    private static Server server;

    private TestServer() {
    }

    /**
     * Starts the stand-in and points BasicConfig at it (the property must be set before BasicConfig loads, so call this
     * from @BeforeClass). Until then the pom's placeholder (a closed port on this machine) stands in the property.
     */
    public static synchronized Server start() throws Exception {
        // Only the first call starts a server. Later calls from any class get the same one, and
        // the property stays unchanged.
        if (server == null) {
            server = new Server(0);
            // BasicConfig reads this when it loads. Setting it later has no effect.
            System.setProperty(PROPERTY, server.baseUrl());
        }
        return server;
    }

    /** Idles the main looper (where Volley and uploads deliver their answers) until done, for at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is on the wall clock. The sleep gives the network threads time to answer,
        // while idle() runs the callbacks they deliver.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails with this message if the condition still does not hold at the deadline.
        assertTrue("no answer within 10 s", done.getAsBoolean());
    }
}
