/*
 * Drives the prefetch-strategy and download-manager React modules against a MockWebServer. It
 * checks the Range requests the modules send and the bytes they leave in DownloadManager's cache
 * files. Each test enqueues its responses first, then calls the module with JSON strings as JS
 * would. waitFor polls the file or the server because downloads finish on other threads. Task keys
 * join a vid and a number, such as "v1_2" for format 2 of v1 or "d1_0" for a created task, and
 * later calls pass the same key. The server is shut down after every test.
 */
package com.dalveren.sz.mmsplayer.strategy.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalveren.app.react.ReactHost;
import com.dalveren.sz.downloadmanager.DownloadManager;
import com.dalveren.sz.mmsplayer.strategy.PrefetchStrategyManager;
import com.dalveren.sz.mmsplayer.strategy.strategy.StrategyLoadController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class MmsLoadModulesTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MockResponse video(int bytes) {
        // A body of the given number of zero bytes.
        return new MockResponse().setBody(new Buffer().write(new byte[bytes]));
    }

    @Test
    public void thePagesPrefetchCachesTheFirstBytesOfTheMmsDataFormatUntilDestroyed() throws Exception {
        // The prefetch is expected to request only the first DEFAULT_CACHE_SIZE bytes of this 600
        // KiB body.
        server.enqueue(video(600 * 1024));
        String url = server.url("/v1_720.mp4").toString();
        MMSStrategyModule module = new ReactHost().nativeModule("MMSStrategyModule");

        // The entry's own url is empty and its mmsData is a JSON string escaped a second time; the
        // prefetch takes the URL from that string's default_format, format 2.
        module.addPrefetchVideoList("[{\"sceneId\":7,\"pageId\":1,\"url\":\"\",\"vid\":\"v1\",\"mmsData\":"
                + "\"{\\\"vid\\\":\\\"v1\\\",\\\"default_format\\\":{\\\"format\\\":2,\\\"url\\\":\\\"" + url + "\\\"}}\"}]", null);
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        assertEquals("/v1_720.mp4", request.getPath());
        // Range ends are inclusive, so caching N bytes asks for bytes=0-(N-1).
        assertEquals("bytes=0-" + (StrategyLoadController.DEFAULT_CACHE_SIZE - 1), request.getHeader("Range"));
        File file = DownloadManager.getInstance().getFile("v1_2");
        waitFor(() -> file.length() == StrategyLoadController.DEFAULT_CACHE_SIZE);

        module.onPrefetchPause("{\"sceneId\":7,\"pageId\":1}", null);
        module.destroy("{\"sceneId\":7,\"pageId\":1}", null);
        // Destroying scene 7, page 1 removes its strategy from the manager.
        assertNull(PrefetchStrategyManager.getInstance().getStrategy(7, 1));
    }

    @Test
    public void aCacheTaskLoadsItsSizeAndMoreFromWhereItStoppedAndAnEmptyKeyIsRejected() throws Exception {
        server.enqueue(video(1000));
        // The second reply is a 206 partial response whose Content-Range covers the 500 bytes
        // after the first 1000.
        server.enqueue(video(500).setResponseCode(206).setHeader("Content-Range", "bytes 1000-1499/5000"));
        MMSDownloadManagerModule module = new ReactHost().nativeModule("MMSDownloadManagerModule");

        String created = ReactHost.call(answer -> module.createCacheTask("{\"url\":\"" + server.url("/d1.mp4")
                + "\",\"vid\":\"d1\",\"cacheSize\":1000,\"sceneId\":3}", answer.promise));
        // The created reply reports the task key built from the vid, success and no error.
        assertEquals("{\"taskKey\":\"d1_0\",\"success\":true,\"errorCode\":0,\"errorMsg\":null}", created);
        File file = DownloadManager.getInstance().getFile("d1_0");
        module.start("{\"taskKey\":\"d1_0\"}", null);
        // A cacheSize of 1000 asks for bytes 0 through 999.
        assertEquals("bytes=0-999", server.takeRequest(30, TimeUnit.SECONDS).getHeader("Range"));
        waitFor(() -> file.length() == 1000);

        // Loading 500 more resumes at byte 1000, the file's length, so the range is 1000-1499 and
        // the file grows to 1500.
        module.loadMoreData("{\"taskKey\":\"d1_0\",\"cacheSize\":500}", null);
        assertEquals("bytes=1000-1499", server.takeRequest(30, TimeUnit.SECONDS).getHeader("Range"));
        waitFor(() -> file.length() == 1500);
        module.shutDown("{\"taskKey\":\"d1_0\"}", null);

        // A missing taskKey rejects the promise with "empty taskKey"; ReactHost.call prefixes
        // rejections with "reject:", and unparsable JSON is rejected as well.
        assertEquals("reject:empty taskKey", ReactHost.call(answer -> module.start("{}", answer.promise)));
        assertTrue(ReactHost.call(answer -> module.pause("not json", answer.promise)).startsWith("reject:"));
    }

    @Test
    public void aTaskWhoseServerStallsFailsSoThatItCanStartAgain() throws Exception {
        // The first response never answers, so the first request stalls; the second serves 10
        // bytes.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        server.enqueue(video(10));
        MMSDownloadManagerModule module = new ReactHost().nativeModule("MMSDownloadManagerModule");
        ReactHost.call(answer -> module.createCacheTask("{\"url\":\"" + server.url("/s1.mp4")
                + "\",\"vid\":\"s1\",\"cacheSize\":10}", answer.promise));
        module.start("{\"taskKey\":\"s1_0\"}", null);
        server.takeRequest(30, TimeUnit.SECONDS);
        // start is called again on each poll; the server sees a second request only once the
        // stalled attempt has failed and the task can run again.
        waitFor(() -> {
            DownloadManager.getInstance().start("s1_0");
            return server.getRequestCount() == 2;
        });
    }

    @Test
    public void registeringForTaskEventsAndPausingATaskAnswerJs() {
        MMSDownloadManagerModule module = new ReactHost().nativeModule("MMSDownloadManagerModule");
        ReactHost.Answer registered = new ReactHost.Answer();
        ReactHost.Answer paused = new ReactHost.Answer();

        // p1_0 names no created task; each call is expected to settle its promise once before
        // returning, with no waiting.
        module.eventRegister("{\"sceneId\":5,\"listenEvents\":[\"onSuccess\"]}", registered.promise);
        module.pause("{\"taskKey\":\"p1_0\"}", paused.promise);
        assertEquals(1, registered.values.size());
        assertEquals(1, paused.values.size());
    }

    /**
     * Polls in real time every 10 ms for up to 30 seconds and pumps no looper, then asserts once
     * more so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
