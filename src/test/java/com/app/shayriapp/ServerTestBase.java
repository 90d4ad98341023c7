/*
 * Common base for tests that talk to WebServiceStub. It keeps one stub for the whole JVM in a
 * static field and publishes its address through the shayriapp.baseUrl system property. waitFor
 * lets replies from network threads reach the main looper, and signIn fakes a login in
 * preferences.
 */
package com.app.shayriapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.WebServiceStub;
import storage.SharedPreferenceUtil;
import utils.K;

/** Starts the web service stub once, points Urls at it, and waits for replies on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    static WebServiceStub stub;

    @Before
    public void startStub() throws Exception {
        // The static stub outlives each test, so its in-memory posts, view counts and withdrawals
        // carry over between tests; this is why tests compare against the stub's answers rather
        // than fixed counts. Port 0 picks a free port.
        if (stub == null) {
            stub = new WebServiceStub();
            System.setProperty("shayriapp.baseUrl", stub.start(0));
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The real sleep gives the network threads time, and idling 10 ms of looper time delivers
        // their posted replies and any delayed tasks, for roughly a thousand rounds within the 10
        // s.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Writes the same preferences a login would, with no request to the server.
     */
    static void signIn(String userid, String mobileno) {
        SharedPreferenceUtil.putValue(K.userid, userid);
        SharedPreferenceUtil.putValue(K.mobileno, mobileno);
        SharedPreferenceUtil.putValue(K.IsLogin, true);
    }
}
