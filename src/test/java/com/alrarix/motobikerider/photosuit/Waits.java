/*
 * Repeatedly checks a condition, running the main looper's queued tasks between checks so that
 * callbacks posted there by background threads are delivered, and fails the test once 20 seconds
 * pass without the condition holding.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until work from other threads (network, workers) has arrived. */
final class Waits {
    private Waits() {
    }

    static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 20 ms pause lets the other thread make progress between passes, and an
                // interrupt becomes a test failure.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
