/*
 * Checks that VTrace calls and a VTraceJsonBackend do nothing while tracing is off. It also checks
 * that the bridge's globalBackendStop stops a session registered in TraceRegistry by its key and
 * then removes it.
 */
package com.dalveren.videoperf.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalveren.videoperf.traceannotation.TraceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VTraceTest {

    /** Without the native library, tracing reports off and every traced call is a no-op. */
    @Test
    public void tracingWithoutNativeLibraryIsNoOp() {
        VTrace.begin("video", "decode");
        VTrace.end("video");
        VTrace.instant("video", "frame");
        VTrace.enableATraceOutput();
        assertFalse(VTrace.isEnable());

        VTraceJsonBackend backend = new VTraceJsonBackend("video");
        backend.start(1000L);
        // start leaves the backend not running, and stopAndDump then gives an empty string.
        assertFalse(backend.isRunning());
        assertEquals("", backend.stopAndDump());
    }

    /** The native side stops a registered session by its key, once. */
    @Test
    public void globalBackendStopRemovesAndStopsSession() {
        // A one-element array is used because the anonymous subclass can only capture an
        // effectively final variable.
        final int[] stops = {0};
        VTraceJsonBackend backend = new VTraceJsonBackend("video") {
            @Override
            public void stop() {
                stops[0]++;
                super.stop();
            }
        };
        TraceRegistry.sessions.put("k", backend);

        VTraceNativeBridge.globalBackendStop("k");
        // The second call finds no session under "k", so stop runs only once.
        VTraceNativeBridge.globalBackendStop("k");

        assertNull(TraceRegistry.sessions.get("k"));
        assertEquals(1, stops[0]);
    }
}
