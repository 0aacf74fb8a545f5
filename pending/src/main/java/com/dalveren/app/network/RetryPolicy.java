/*
 * Computes connection retry timing: a(retryCount) returns a wait in milliseconds, a() an attempt
 * limit of 50, and b() the cap of 2 applied to retry counts.
 */
package com.dalveren.app.network;

public class RetryPolicy implements com.beetalklib.network.a.b.b_2 {


    private final int maxAttempts = 50;
    private final int retryCap = 2;
    private final int maxDelayMs = 15000;

    @Override
    public int a(int retryCount) {

        if (a_2.a()) {
            int retry = retryCount > retryCap ? retryCap : retryCount;
            // Counts above 2 are clamped, so counts 0, 1 and 2 or more give 1000, 1300 and 3400
            // ms.
            int delay = 1000 + retry * retry * retry * 300;
            if (delay > maxDelayMs) {
                delay = maxDelayMs;
            }
            com.garena.android.appkit.d.a_2.a("connection-tcp-retry: " + delay);
            return delay;
        } else {
            // When a_2.a() is false, every retry count gets the same 6000 ms.
            return 6000;
        }
    }

    @Override
    public int a() {
        return maxAttempts;
    }

    @Override
    public int b() {
        return retryCap;
    }
}
