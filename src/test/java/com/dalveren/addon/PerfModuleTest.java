/*
 * Drives the native performance-trace module through a React host and checks the JSON answers
 * across one trace's life: start, attribute, metric, stop, then a second stop and an empty
 * request. Each method takes a JSON request string and answers through the lambda's argument, and
 * call returns that answer as a string.
 */
package com.dalveren.addon;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.addon.firebase_perf.bridge.react.RNFirebasePerfModule;
import com.dalveren.app.react.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PerfModuleTest {
    private final ReactHost host = new ReactHost();

    @Test
    public void pageTracesFromStartToStopAndIsToldOfTracesNotStarted() {
        RNFirebasePerfModule perf = host.nativeModule("GAFirebasePerf");
        assertEquals("{\"error\":0}", call(a -> perf.startTrace("{\"traceName\":\"cart\"}", a)));
        assertEquals("{\"error\":0}", call(a -> perf.putAttribute(
                "{\"traceName\":\"cart\",\"attribute\":\"tab\",\"value\":\"all\"}", a)));
        assertEquals("{\"error\":0}", call(a -> perf.putMetric(
                "{\"traceName\":\"cart\",\"metricName\":\"items\",\"value\":3}", a)));
        // Only the prefix is compared, because the data that follows after stopping is not fixed
        // by this test.
        assertTrue(call(a -> perf.stopTrace("{\"traceName\":\"cart\"}", a)).startsWith("{\"error\":0,\"data\":"));

        // The first stop ended the trace, so stopping it again gives error 1.
        assertEquals("{\"error\":1,\"errorMessage\":\"No such trace\"}",
                call(a -> perf.stopTrace("{\"traceName\":\"cart\"}", a)));
        // An empty request string is not JSON and ends in error 2 with a generic message.
        assertEquals("{\"error\":2,\"errorMessage\":\"Unknown error\"}", call(a -> perf.startTrace("", a)));
    }
}
