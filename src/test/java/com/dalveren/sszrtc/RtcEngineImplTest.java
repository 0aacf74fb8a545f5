/*
 * Tests RtcEngineImpl against a MockWebServer that upgrades each connection to a scripted
 * WebSocket room. The room answers every request with a response that carries the request's id
 * back, fills in data for three methods, and after "join" pushes any notifications it was given.
 * The engine's listeners turn callbacks into strings on a blocking queue, and each test reads them
 * in order through next(), so the assertions check both what is reported and in what order. A test
 * must enqueue one upgrade response per join, before it calls joinRoom.
 */
package com.dalveren.sszrtc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalveren.sszrtc.interfaces.RemoteUserListener;
import com.dalveren.sszrtc.interfaces.ServerListener;
import com.dalveren.sszrtc.monitor.stats.RemoteAudioStats;
import com.dalveren.sszrtc.monitor.stats.RemoteVideoStats;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The mediasoup engine against a local protoo room server. */
@RunWith(RobolectricTestRunner.class)
public class RtcEngineImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Written from the engine's callback threads and read by the test thread; the blocking queue
     * lets next() wait for an event without extra locking.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final MockWebServer server = new MockWebServer();
    private RtcEngineImpl engine;

    /** A room: answers the join steps, lists the given peers, refuses "join" with a code when set. */
    private static WebSocketListener room(JSONArray peers, int joinErrorCode, JSONObject... notifications) {
        return new WebSocketListener() {
            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Echoing the close completes the WebSocket closing handshake, so the socket shuts
                // down when the engine leaves or is destroyed.
                socket.close(code, reason);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                try {
                    // Each text frame is one request; only its method, id and, for transports,
                    // data.producing are read.
                    JSONObject request = new JSONObject(text);
                    String method = request.getString("method");
                    JSONObject data = new JSONObject();
                    if (method.equals("getRouterRtpCapabilities")) {
                        data.put("codecs", new JSONArray().put(new JSONObject().put("kind", "audio")));
                    } else if (method.equals("createWebRtcTransport")) {
                        // The transport id tells which direction was asked for: "send" when
                        // producing is true, "recv" otherwise; a missing field throws and ends up
                        // in the AssertionError below.
                        data.put("id", request.getJSONObject("data").getBoolean("producing") ? "send" : "recv");
                    } else if (method.equals("join")) {
                        data.put("peers", peers);
                    }
                    JSONObject response = new JSONObject().put("response", true)
                            .put("id", request.getLong("id")).put("data", data);
                    // Only the join response fails when a code is set; the earlier steps still
                    // succeed, so the engine gets as far as joining. With 403 the reply carries ok
                    // false, errorCode 403 and reason "refused".
                    if (method.equals("join") && joinErrorCode != 0) {
                        response.put("ok", false).put("errorCode", joinErrorCode).put("errorReason", "refused");
                    } else {
                        response.put("ok", true);
                    }
                    socket.send(response.toString());
                    // Notifications are sent after the join response on the same socket, so the
                    // engine has the peer list before they arrive; each passed object gets
                    // notification:true added in place.
                    if (method.equals("join")) {
                        for (JSONObject notification : notifications) {
                            socket.send(notification.put("notification", true).toString());
                        }
                    }
                } catch (Exception e) {
                    // Turns JSON exceptions into an unchecked error, since onMessage cannot throw
                    // checked ones.
                    throw new AssertionError(e);
                }
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        // The server must be running before join() asks it for a URL.
        server.start();
        engine = new RtcEngineImpl(context);
        // Only volume and user-event callbacks record anything, so stats and errors cannot
        // interleave with the expected order.
        engine.addRoomListener(new RemoteUserListener() {
            @Override
            public void onRemoteAudioError(String peerId, int code, Throwable t) {
            }

            @Override
            public void onRemoteAudioStats(String peerId, RemoteAudioStats stats) {
            }

            @Override
            public void onRemoteAudioVolume(String peerId, float volume) {
                events.add("volume " + peerId + " " + volume);
            }

            @Override
            public void onRemoteNetworkQuality(String peerId, String outbound, String inbound) {
            }

            @Override
            public void onRemoteUserEvent(String peerId, int event) {
                events.add("user " + peerId + " " + event);
            }

            @Override
            public void onRemoteVideoError(String peerId, int code, Throwable t) {
            }

            @Override
            public void onRemoteVideoFirstFrameRendered(String peerId, int width, int height) {
            }

            @Override
            public void onRemoteVideoStats(String peerId, RemoteVideoStats stats) {
            }
        });
        engine.addServerListener(new ServerListener() {
            @Override
            public void onRoomError(int code, Throwable t) {
                events.add("error " + code);
            }

            @Override
            public void onLocalUserEvent(int event) {
                events.add("local " + event);
            }

            @Override
            public void onLocalAudioVolume(float volume) {
                events.add("local volume " + volume);
            }

            @Override
            public void onLocalAudioError(int code, Throwable t) {
            }

            @Override
            public void onLocalVideoError(int code, Throwable t) {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        engine.destroy();
        server.shutdown();
    }

    /**
     * Points the engine at the mock server's /room path as user "me"; rejoinCount is passed
     * through as given.
     */
    private JoinConfig join(int rejoinCount) {
        return new JoinConfig(server.url("/room").toString(), "me", false, false, rejoinCount);
    }

    private String next() throws InterruptedException {
        // Returns null after 30 seconds with nothing queued, so a missing event fails the
        // assertEquals instead of hanging the test.
        return events.poll(30, TimeUnit.SECONDS);
    }

    @Test
    public void joinHearsTheRemoteUserJoinAndLeave() throws Exception {
        server.enqueue(new MockResponse().withWebSocketUpgrade(
                room(new JSONArray().put(new JSONObject().put("id", "remote")), 0)));
        engine.joinRoom(join(0));
        assertEquals("user remote 1", next());

        // The second room lists no peers, so rejoining with a count of 1 is expected to report the
        // earlier "remote" peer with code 0.
        engine.leaveRoom();
        server.enqueue(new MockResponse().withWebSocketUpgrade(room(new JSONArray(), 0)));
        engine.joinRoom(join(1));
        assertEquals("user remote 0", next());
    }

    @Test
    public void speakerVolumesAndNetworkAlertsReachTheirListeners() throws Exception {
        // "me" matches the joining user id, so its 0.25 is expected as the local volume and
        // "remote" as a remote one; "other" is not a listed peer and the test expects no event for
        // it, since the next event is the alert's.
        JSONObject speakers = new JSONObject().put("method", "activeSpeaker").put("data", new JSONObject()
                .put("volumes", new JSONArray()
                        .put(new JSONObject().put("peerId", "me").put("volume", 0.25))
                        .put(new JSONObject().put("peerId", "remote").put("volume", 0.5))
                        .put(new JSONObject().put("peerId", "other").put("volume", 1))));
        // The alert has one local and one remote field; the test expects the local code 105 and
        // the remote user code 214, in that order.
        JSONObject alert = new JSONObject().put("method", "networkAlert").put("data", new JSONObject()
                .put("localOutboundAudio", "alert").put("remoteInboundVideo", "normal"));
        server.enqueue(new MockResponse().withWebSocketUpgrade(
                room(new JSONArray().put(new JSONObject().put("id", "remote")), 0, speakers, alert)));
        engine.joinRoom(join(0));

        assertEquals("user remote 1", next());
        assertEquals("local volume 0.25", next());
        assertEquals("volume remote 0.5", next());
        assertEquals("local 105", next());
        assertEquals("user remote 214", next());
    }

    @Test
    public void aRefusedJoinIsARoomErrorWithTheServersCode() throws Exception {
        // The server's 403 is expected to reach onRoomError unchanged.
        server.enqueue(new MockResponse().withWebSocketUpgrade(room(new JSONArray(), 403)));
        engine.joinRoom(join(0));
        assertEquals("error 403", next());
    }
}
