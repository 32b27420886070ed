/*
 * Builds the app's screens under Robolectric as a launch would and drives the main looper for
 * tests. server() creates one ReplacementServer on first use, keeps it in a static field for the
 * whole test run, and re-points the app at it on every call. start() calls server() only while no
 * server exists, so addresses a test changes afterwards survive later starts. The idle helpers run
 * queued main-thread work, and idleUntil also sleeps so background threads can post results.
 */
package com.zennemex.allvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zennemex.allviewshere.Home_Ac;
import com.zennemex.allviewshere.SplashActi;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

import replacement.ReplacementServer;

/** Starts the app as the launcher does and runs the main looper, for the tests of its jobs. */
public final class AppRun {
    /**
     * Static, so one server outlives every test class in the JVM; null only before the first
     * server() call.
     */
    private static ReplacementServer server;

    private AppRun() {
    }

    /** The replacement server, started once, with the app's outside addresses pointed at it. */
    public static ReplacementServer server() {
        try {
            if (server == null) {
                server = new ReplacementServer().start();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Runs on every call, unlike the creation above, so calling server() again undoes
        // addresses a test has changed.
        return server.pointAppHere();
    }

    /**
     * SplashActi, its 3 s, then Home_Ac from the intent the splash sent. The first start points
     * the app at the replacement server; later ones keep the addresses a test has set.
     */
    public static ActivityController<Home_Ac> start() {
        if (server == null) {
            server();
        }
        SplashActi splash = Robolectric.buildActivity(SplashActi.class).setup().get();
        // Robolectric's looper clock advances 3000 ms at once, running the splash's delayed work
        // without a real wait.
        idleFor(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<Home_Ac> home = Robolectric.buildActivity(Home_Ac.class, next).setup();
        idle();
        return home;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done() holds, while background threads do their part. */
    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Ten seconds of wall-clock time; if done() never holds, the loop simply ends and the
        // caller's own assertion reports it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            // A real sleep, since background threads run on real time and need it to post their
            // results.
            Thread.sleep(10);
        }
        idle();
    }
}
