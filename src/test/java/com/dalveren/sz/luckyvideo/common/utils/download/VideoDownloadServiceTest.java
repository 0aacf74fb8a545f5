/*
 * Sends an add-download intent to VideoDownloadService and waits until the shared download manager
 * has fetched the whole video from a local mock server. The intent names the request by its id
 * "v1". The test then polls the download index for that id, running the main looper in between,
 * until the download is marked completed or the deadline passes. The checks cover the state, the
 * byte count and the path the server was asked for.
 */
package com.dalveren.sz.luckyvideo.common.utils.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadServiceTest {

    @Test
    public void anAddDownloadIntentFetchesTheVideoFromTheServerIntoTheDownloads() throws Exception {
        // A 64 KiB body gives a known length for the bytes-downloaded check. The byte values
        // repeat every 256.
        byte[] video = new byte[64 * 1024];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        try (MockWebServer server = new MockWebServer()) {
            // Only one response is queued, so the server answers only one request.
            server.enqueue(new MockResponse().setBody(new Buffer().write(video)));
            server.start();
            Application app = RuntimeEnvironment.getApplication();
            // The device's network is up and validated: the downloads' default requirement.
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            // A shadow capability set marked as validated is attached to the active network, so
            // the download's network requirement is met under Robolectric.
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            String url = server.url("/videos/v1.mp4").toString();
            DownloadRequest request = new DownloadRequest.Builder("v1", Uri.parse(url)).build();
            // False asks for a download that is not in the foreground.
            Intent intent = DownloadService.buildAddDownloadIntent(app, VideoDownloadService.class, request, false);

            ServiceController<VideoDownloadService> controller =
                    Robolectric.buildService(VideoDownloadService.class, intent).create();
            // The service asks to be restarted if it is killed.
            assertEquals(Service.START_STICKY, controller.get().onStartCommand(intent, 0, 1));

            // The service and this lookup share the same DownloadUtil instance, so the index read
            // here is the one the service writes to.
            DownloadManager manager = DownloadUtil.getInstance(app).downloadManager;
            long deadline = System.currentTimeMillis() + 20_000;
            Download download = manager.getDownloadIndex().getDownload("v1");
            // The download can be missing at first, before the manager has added it to the index.
            while ((download == null || download.state != Download.STATE_COMPLETED)
                    && System.currentTimeMillis() < deadline) {
                // Manager callbacks run on the main looper, which only moves when it is idled,
                // while the short sleep lets the download thread make progress.
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
                download = manager.getDownloadIndex().getDownload("v1");
            }
            assertEquals(Download.STATE_COMPLETED, download.state);
            // All 65,536 bytes arrive.
            assertEquals(video.length, download.getBytesDownloaded());
            assertEquals("/videos/v1.mp4", server.takeRequest().getPath());
            // Destroying the service stops its download manager before the server is closed.
            controller.destroy();
        }
    }
}
