/*
 * Checks that a lag event added to the cache helper is held until a server IP is known, then sent
 * once with that IP. A JDK HttpServer on a free local port collects each body posted to the event
 * path and answers code 0. The body is decoded as a Wire Event and then as a StreamLagEvent.
 */
package com.dalveren.livetechsdk.trackreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalveren.livetechsdk.trackreport.creator.SZTrackingLagEventCreator;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamLagEvent;
import com.dalveren.livetechtrackreport.EventReporter;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.squareup.wire.Wire;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SZTrackingCacheEventHelperTest {
    private final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(EventReporter.REPORT_URL_SETTING);
    }

    @Test
    public void lagEventWaitsForTheServerIpThenIsSentWithIt() throws Exception {
        // Port 0 lets the OS choose a free port, read back below for the report URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only posts to this path are recorded; each body is fully read before the reply.
        server.createContext("/apmapi/v1/event", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                received.add(out.toByteArray());
            }
            byte[] answer = "{\"code\":0}".getBytes();
            // The answer's byte length is sent as its content length before the body is written.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty(EventReporter.REPORT_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());

        // Session 7, room 42, with lag from 1000 to 3500, gives a duration of 3500 - 1000 = 2500.
        LiveInfoEntity liveInfo = new LiveInfoEntity(7, 42);
        liveInfo.mLagStartTime = 1000;
        liveInfo.mLagEndTime = 3500;
        SZTrackingCacheEventHelper helper = new SZTrackingCacheEventHelper();
        helper.addEventToCache(liveInfo, new SZTrackingLagEventCreator().buildCacheEntity(liveInfo));
        // No server IP yet: the event stays cached.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));

        liveInfo.mServerIp = "edge-1";
        // Session id 7 matches the entity, so the cached event gets the new server IP and is sent.
        helper.setServerIpAndRoomId(7, liveInfo);
        Event event = new Wire().parseFrom(received.poll(30, TimeUnit.SECONDS), Event.class);
        assertEquals(EventID.StreamLagEvent.getValue(), (int) event.header.id);
        StreamLagEvent lag = new Wire().parseFrom(event.body.toByteArray(), StreamLagEvent.class);
        assertEquals("edge-1", lag.server_ip);
        assertEquals("42", lag.room_id);
        assertEquals(2500L, (long) lag.duration);
        // A second poll that stays empty for 300 ms shows the cached event was sent only once.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));
    }
}
