/*
 * Checks that PerfTrackingManager posts a streamer-preview performance event to /live/tracking on
 * a mock server, whose URL goes in through SERVER_URL_SETTING. The test registers session 501
 * through onLaunchAnchorActivity with a source and a click time, adds streamer id 77, then
 * reports. The manager is used through static calls keyed by session id, so launch comes before
 * the update and the report. After clearSession, or for session 0, which was never launched, a
 * report sends nothing.
 */
package com.dalveren.live.livestreaming.feature.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalveren.live.livestreaming.anchor.entity.LiveStreamingParam;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PerfTrackingManagerTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty(LiveWrapperConstants.SERVER_URL_SETTING, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(LiveWrapperConstants.SERVER_URL_SETTING);
        server.shutdown();
    }

    @Test
    public void streamerPreviewIsReportedWithItsSourceAndTheTimeSinceTheClick() throws Exception {
        LiveStreamingParam param = new LiveStreamingParam(501L);
        param.fromSource = "home_banner";
        // The click time is set 1500 ms in the past, so the reported duration must be at least
        // 1500.
        param.clickTimestamp = System.currentTimeMillis() - 1500;
        PerfTrackingManager.onLaunchAnchorActivity(param);
        PerfTrackingManager.updateAnchorLongField(501L, PerfTrackingManager.AnchorField.streamer_id, 77L);
        // One queued response answers the single post expected.
        server.enqueue(new MockResponse());

        PerfTrackingManager.reportStreamerStreamingPreview(501L);
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        assertEquals("/live/tracking", request.getPath());
        // The event is read from the JSON body, with operation and page type at the top and the
        // fields under "data".
        JsonObject event = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("performance", event.get("operation").getAsString());
        assertEquals("streamer_streaming_preview", event.get("page_type").getAsString());
        JsonObject data = event.getAsJsonObject("data");
        assertEquals("home_banner", data.get("streamer_from_source").getAsString());
        assertEquals(77L, data.get("streamer_id").getAsLong());
        assertTrue(data.get("duration").getAsLong() >= 1500);

        // A session that was never opened, or was cleared, reports nothing.
        PerfTrackingManager.clearSession(501L);
        PerfTrackingManager.reportStreamerStreamingPreview(501L);
        PerfTrackingManager.reportStreamerStreamingPreview(0L);
        // Waits 1 s and gets null only if neither report sent anything.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }
}
