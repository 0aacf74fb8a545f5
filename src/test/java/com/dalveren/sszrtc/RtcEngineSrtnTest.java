/*
 * Tests RtcEngineSrtn against one MockWebServer whose dispatcher serves two kinds of request: an
 * HTTP get_configs call whose reply carries the code held in configsCode, and any other path,
 * which is upgraded to the scripted ROOM WebSocket. The room answers every request ok, returns one
 * remote peer publishing audio stream 7 on join, and sends peerClosed for it right after a
 * subscribe. Remote-user events, room errors and audio-device changes are written into the events
 * queue, which next() reads in order.
 */
package com.dalveren.sszrtc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalveren.sszrtc.interfaces.RoomListener;
import com.dalveren.sszrtc.interfaces.ServerListener;
import com.dalveren.sszrtc.monitor.stats.AudioStats;
import com.dalveren.sszrtc.monitor.stats.VideoStats;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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

/** The WebRTC engine against a local room server: its configs over HTTP and its protoo signaling. */
@RunWith(RobolectricTestRunner.class)
public class RtcEngineSrtnTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher reads it on the server's thread while the test writes it
     * before joining; the default 0 is the value the passing join uses.
     */
    private volatile int configsCode;
    private RtcEngineSrtn engine;

    /** A room with one remote peer publishing audio, which leaves once its stream is subscribed. */
    private static final WebSocketListener ROOM = new WebSocketListener() {
        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, reason);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                JSONObject request = new JSONObject(text);
                String method = request.getString("method");
                JSONObject data = new JSONObject();
                if (method.equals("join")) {
                    data.put("peers", new JSONArray().put(new JSONObject().put("id", "remote").put("publishStreams",
                            new JSONArray().put(new JSONObject().put("id", 7).put("mediaKind", "audio")))));
                }
                socket.send(new JSONObject().put("response", true).put("id", request.getLong("id"))
                        .put("ok", true).put("data", data).toString());
                // peerClosed is sent only after the subscribe response, so the remote peer's leave
                // follows the engine subscribing to its stream.
                if (method.equals("subscribe")) {
                    socket.send(new JSONObject().put("notification", true).put("method", "peerClosed")
                            .put("data", new JSONObject().put("id", "remote")).toString());
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the configs path with the token from joinParams gets JSON; every other
                // request, including /signal, becomes the WebSocket room.
                if (request.getPath().startsWith("/api/room/get_configs?token=token")) {
                    // The body's code is whatever configsCode holds when the request arrives, with
                    // one audio codec in its data.
                    return new MockResponse().setBody("{\"code\":" + configsCode
                            + ",\"data\":{\"codecs\":[{\"kind\":\"audio\"}]}}");
                }
                return new MockResponse().withWebSocketUpgrade(ROOM);
            }
        });
        server.start();
        engine = new RtcEngineSrtn(context);
        engine.addLifecycleListener(new RoomListener() {
            @Override
            public void onRemoteAudioError(String userId, int code, Throwable error) {
            }

            @Override
            public void onRemoteAudioStats(String userId, AudioStats stats) {
            }

            @Override
            public void onRemoteAudioVolume(String userId, float volume) {
            }

            @Override
            public void onRemoteNetworkQuality(String userId, String uplink, String downlink) {
            }

            @Override
            public void onRemoteUserEvent(String userId, int event) {
                events.add("user " + userId + " " + event);
            }

            @Override
            public void onRemoteVideoError(String userId, int code, Throwable error) {
            }

            @Override
            public void onRemoteVideoFirstFrameRendered(String userId, int width, int height) {
            }

            @Override
            public void onRemoteVideoStats(String userId, VideoStats stats) {
            }
        });
        engine.addStatsListener(new ServerListener() {
            @Override
            public void onRoomError(int code, Throwable t) {
                events.add("error " + code);
            }

            @Override
            public void onLocalUserEvent(int event) {
            }

            @Override
            public void onLocalAudioVolume(float volume) {
            }

            @Override
            public void onLocalAudioError(int code, Throwable t) {
            }

            @Override
            public void onLocalVideoError(int code, Throwable t) {
            }
        });
        // Reaches the engine's audio dispatcher listeners directly and records each reported
        // device.
        engine.mAudioDispatcher.listeners.add(device -> events.add("device " + device));
    }

    @After
    public void tearDown() throws Exception {
        engine.destroy();
        server.shutdown();
    }

    private ChooseCoverArtViewModel joinParams() {
        // The server root serves the HTTP configs, /signal the WebSocket; "token" must match the
        // dispatcher's path check or the configs request would be upgraded instead.
        return new ChooseCoverArtViewModel(server.url("/").toString(), server.url("/signal").toString(), "app",
                "token", "me", false, false, false);
    }

    private String next() throws InterruptedException {
        return events.poll(30, TimeUnit.SECONDS);
    }

    @Test
    public void joinHearsTheRemoteUserJoinAndLeaveAndTheAudioDevice() throws Exception {
        // Join then leave are expected in order, because ROOM closes the peer as soon as it is
        // subscribed.
        engine.rejoinRoom(joinParams());
        assertEquals("user remote 1", next());
        assertEquals("user remote 0", next());

        // Turning on the speakerphone is expected to report the device "speaker" through the
        // dispatcher listener.
        engine.setSpeakerphoneOn(true);
        assertEquals("device speaker", next());
    }

    @Test
    public void aRefusedRoomConfigFailsTheJoin() throws Exception {
        // A configs reply with code 1 is expected to fail the join with room error 1001, not with
        // the server's own code.
        configsCode = 1;
        engine.rejoinRoom(joinParams());
        assertEquals("error 1001", next());
    }
}
