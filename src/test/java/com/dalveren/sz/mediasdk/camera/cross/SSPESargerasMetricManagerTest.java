/*
 * Checks that a metric report reaches the report URL as a Wire-encoded Event whose header carries
 * the given numbers. A system property points the URL at a local MockWebServer for the length of
 * the test. The finally block stops the server and clears the property whatever the outcome.
 */
package com.dalveren.sz.mediasdk.camera.cross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dalveren.livetechtrackreport.EventReporter;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.squareup.wire.Wire;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSPESargerasMetricManagerTest {

    @Test
    public void aMetricIsSentWithItsHeaderToTheReportUrl() throws Exception {
        MockWebServer server = new MockWebServer();
        // One queued reply answers the single request the report is expected to make.
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start();
        System.setProperty(EventReporter.REPORT_URL_SETTING, server.url("/").toString());
        try {
            // The reporter is reached through the media SDK that the app's start made.
            SSPESargerasMetricManager.reportMetricData(7, 3, 2, new byte[]{1, 2, 3});
            // Returns null if no request came within 30 seconds, which fails the next assertion.
            RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
            assertNotNull(request);
            Event event = new Wire().parseFrom(request.getBody().readByteArray(), Event.class);
            assertEquals(7, (int) event.header.id);
            assertEquals(3, (int) event.header.scene_id);
            assertEquals(2, (int) event.header.biz);
            assertEquals(0L, (long) event.header.uid);
            assertEquals(3, event.body.size());
        } finally {
            server.shutdown();
            System.clearProperty(EventReporter.REPORT_URL_SETTING);
        }
    }
}
