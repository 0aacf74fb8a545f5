/*
 * Sends push QoS, push events and the final pull result through the reporter singleton to a
 * MockWebServer. Each request body is parsed as a Wire Event, and the inner message is parsed from
 * its body by event id. setUp points the report URL at the server and turns reporting on before
 * each test. The second test shows which calls send nothing: an unnamed code, a pull that never
 * connected, and any report while reporting is off.
 */
package com.dalveren.livetechsdk.trackreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dalveren.MMCPlayerSDKProvider;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamExceptionEvent;
import com.dalveren.livetechsdk.trackreport.proto.StreamFinalPullStatEvent;
import com.dalveren.livetechsdk.trackreport.proto.StreamPushQosStatisticsEvent;
import com.dalveren.livetechtrackreport.EventReporter;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.squareup.wire.Wire;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SZLiveTechTrackingReporterTest {
    /**
     * Four answers are queued; the first test sends three requests and the second sends one.
     */
    private final MockWebServer server = new MockWebServer();
    private SZLiveTechTrackingReporter reporter;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        }
        server.start();
        System.setProperty(EventReporter.REPORT_URL_SETTING, server.url("/").toString());
        // the app's start registered the player SDK provider, whose application the reporter falls back on
        assertSame(RuntimeEnvironment.getApplication(), MMCPlayerSDKProvider.sApp);
        // getInstance returns a shared reporter, so its can-report flag and registered entity
        // carry over between tests; setUp sets the flag to true again each time.
        reporter = SZLiveTechTrackingReporter.getInstance(null);
        reporter.setCanReport(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        System.clearProperty(EventReporter.REPORT_URL_SETTING);
    }

    /**
     * Waits up to 30 s for the next request and decodes its body; if none comes, the null request
     * fails the test.
     */
    private Event next() throws Exception {
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        return new Wire().parseFrom(request.getBody().readByteArray(), Event.class);
    }

    @Test
    public void pushQosPushEventAndPullResultAreSentToTheReportUrl() throws Exception {
        LiveInfoEntity host = new LiveInfoEntity(7, 42, "edge-1", "rtmp://push/live");
        reporter.setmSZLiveTechLiveInfoEntity(host);
        Bundle qos = new Bundle();
        qos.putInt("VIDEO_FPS", 15);
        // The int 15 reaches the stat JSON as the string "15", and room_id is 42, the entity's
        // second argument, as a string.
        reporter.reportPushQosStatus(qos);
        Event event = next();
        assertEquals(EventID.StreamPushQosStatisticsEvent.getValue(), (int) event.header.id);
        StreamPushQosStatisticsEvent stat = new Wire().parseFrom(event.body.toByteArray(), StreamPushQosStatisticsEvent.class);
        assertEquals("{\"VIDEO_FPS\":\"15\"}", stat.stat);
        assertEquals("42", stat.room_id);

        Bundle encoder = new Bundle();
        encoder.putInt("VIDEO_FPS", 24);
        // Code 4002 must produce the event name asserted below, and the bundle's fps 24 is written
        // as "24;".
        reporter.reportPushEvent(4002, host, encoder);
        event = next();
        assertEquals(EventID.StreamExceptionEvent.getValue(), (int) event.header.id);
        StreamExceptionEvent push = new Wire().parseFrom(event.body.toByteArray(), StreamExceptionEvent.class);
        assertEquals("PUSH_EVT_SW_ENCODER_START", push.stream_evt);
        assertEquals("24;", push.fps);

        LiveInfoEntity audience = new LiveInfoEntity(8, 42, "edge-2", "https://pull/live.flv");
        // A connection start time is set; the second test shows that a pull without one sends
        // nothing.
        audience.connStartTime = System.currentTimeMillis();
        reporter.reportFinalPullResultEvent(audience);
        event = next();
        assertEquals(EventID.StreamFinalPullStatEvent.getValue(), (int) event.header.id);
        StreamFinalPullStatEvent pull = new Wire().parseFrom(event.body.toByteArray(), StreamFinalPullStatEvent.class);
        assertEquals("8", pull.session_id);
        assertEquals("edge-2", pull.server_ip);
    }

    @Test
    public void unnamedCodesStoppedHostsAndUnconnectedPullsSendNothing() throws Exception {
        LiveInfoEntity host = new LiveInfoEntity(7, 42, "edge-1", "rtmp://push/live");
        reporter.setmSZLiveTechLiveInfoEntity(host);
        // 9999 has no event name, and the following pull has no connection start time, so neither
        // sends a request.
        reporter.reportPushEvent(9999, host, new Bundle());
        reporter.reportFinalPullResultEvent(new LiveInfoEntity(8, 42, "edge-2", "https://pull/live.flv"));
        // With reporting off, both the QoS status and code 1102 are dropped.
        reporter.setCanReport(false);
        reporter.reportPushQosStatus(new Bundle());
        reporter.reportPushEvent(1102, host, null);
        // Waiting one second without a request confirms that none of the four calls above sent
        // anything.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));

        reporter.setCanReport(true);
        // Reporting is on again; passing the registered host entity yields an event with is_host
        // set.
        reporter.reportPushEvent(-1307, host, null);
        StreamExceptionEvent push = new Wire().parseFrom(next().body.toByteArray(), StreamExceptionEvent.class);
        assertEquals("PUSH_ERR_NET_DISCONNECT", push.stream_evt);
        assertTrue(push.is_host);
    }
}
