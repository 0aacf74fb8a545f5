/*
 * A Robolectric test that checks startup registers exactly one MMCPlayerSDKProvider, initialises
 * it and gives MMCCore the application context. It then drives the warm-up: with warmStatus reset,
 * a caller's runnable waits and later runs. Once warmStatus reads 3, callers go on at once.
 */
package com.dalveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalveren.app.plugin.PluginManager;
import com.velviria.player.MMCCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MMCPlayerSDKProviderTest {

    @Test
    public void theAppStartsThePlayerSdkAndAWarmUpRunsTheWaitingCallerOnce() throws Exception {
        assertEquals(1, PluginManager.getInstance().getProviders().stream()
                .filter(p -> p instanceof MMCPlayerSDKProvider).count());
        assertTrue(MMCPlayerSDKProvider.isInited());
        assertSame(RuntimeEnvironment.getApplication(), MMCCore.getInstance().getContext());

        // Resets warmStatus to 0 so checkAndRunWarmup starts from the not-yet-warmed state,
        // whatever startup already did.
        MMCPlayerSDKProvider.warmStatus = 0;
        CountDownLatch ran = new CountDownLatch(1);
        // Before the warm-up the caller waits: its runnable runs once the libraries are loaded.
        assertFalse(MMCPlayerSDKProvider.checkAndRunWarmup(ran::countDown));
        assertTrue(ran.await(30, TimeUnit.SECONDS));
        // Polls every 10 ms, for at most 30 s, until warmStatus reads 3; a timeout leaves the loop
        // and the next assertion fails.
        long deadline = System.currentTimeMillis() + 30_000;
        while (MMCPlayerSDKProvider.warmStatus != 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // Afterwards callers go on at once.
        assertTrue(MMCPlayerSDKProvider.checkAndRunWarmup(() -> { throw new AssertionError("queued"); }));
        // An empty callbackMap shows that neither runnable is still queued, so the throwing one
        // was truly skipped rather than stored for later.
        assertTrue(MMCPlayerSDKProvider.callbackMap.isEmpty());
    }
}
