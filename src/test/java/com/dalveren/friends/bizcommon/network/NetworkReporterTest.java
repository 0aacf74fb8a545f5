/*
 * Runs a local HTTP server that queues each request body and points the EventReporter report URL
 * setting at it. It then feeds NetworkReporter a request and its response. The body the server
 * receives is parsed as a Wire Event. Its header carries the event id and scene id given to the
 * reporter. Its JSON body holds the method, URL, HTTP and business codes and the parameters.
 */
package com.dalveren.friends.bizcommon.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.live.livewrapper.sztrackingkit.proto.BodyFormat;
import com.dalveren.livetechtrackreport.EventReporter;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.wire.Wire;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkReporterTest {
    /**
     * Server handler threads add bodies and the test thread waits on poll, so a blocking queue
     * passes them between threads.
     */
    private final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    private HttpServer server;

    @After
    public void tearDown() {
        // Stops the server without delay and clears the property, so no later test reports to this
        // closed port.
        server.stop(0);
        System.clearProperty(EventReporter.REPORT_URL_SETTING);
    }

    @Test
    public void aRequestsReportGoesToTheLiveTechTrackingAsAJsonEventOfItsSceneAndEvent() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.add(in.readAllBytes());
            }
            byte[] answer = "{\"code\":0}".getBytes();
            // The content length goes out in the headers before the body is written.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The live-tech endpoint is a setting: here it points at the local server.
        System.setProperty(EventReporter.REPORT_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());

        Request request = new Request.Builder().url("https://friends.example/api/list")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build();
        Response network = new Response.Builder().request(request).protocol(Protocol.HTTP_2).code(200).message("OK").build();
        // The response carries itself as its network response, so it looks as if it came over the
        // network.
        Response response = network.newBuilder().networkResponse(network).build();
        // The 3 and 40001 given here come back as the event's scene_id and header id.
        NetworkReporter reporter = new NetworkReporter(3, 40001);
        // beforeExecute receives the request with its JSON parameters; success then reports it
        // together with the response.
        reporter.beforeExecute(request, "{\"page\":1}");
        reporter.success(response);

        // Waits up to 30 seconds for the reporter's upload to reach the server, then decodes the
        // body as an Event.
        Event event = new Wire().parseFrom(received.poll(30, TimeUnit.SECONDS), Event.class);
        assertEquals(40001, (int) event.header.id);
        assertEquals(3, (int) event.header.scene_id);
        assertEquals(BodyFormat.Json.getValue(), (int) event.body_format);
        JsonObject report = JsonParser.parseString(event.body.utf8()).getAsJsonObject();
        assertEquals("POST", report.get("http_method").getAsString());
        assertEquals("https://friends.example/api/list", report.get("url").getAsString());
        assertEquals("200", report.get("http_code").getAsString());
        assertEquals("0", report.get("business_code").getAsString());
        // Only the end of params is checked: the JSON parameters follow the label "jsonParam : ".
        assertTrue(report.get("params").getAsString().endsWith("jsonParam : {\"page\":1}"));
    }
}
