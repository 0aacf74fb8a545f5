/*
 * Downloads files and images from a MockWebServer through the file downloader module and checks
 * what was saved. Responses are queued in the order requests are made: a file, an image, then a
 * 404 for a second file; the second image download must not use one, which the request count
 * proves. Answers arrive after background work, so await runs the main looper until an answer
 * appears, and saved reads the file whose path the answer gives.
 */
package com.dalveren.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalveren.addon.filedownloader.bridge.react.RNFileDownloaderModule;
import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderModuleTest {
    private final ReactHost host = new ReactHost();

    /** Idles the main thread until the page is answered. */
    private static String await(ReactHost.Answer answer) throws InterruptedException {
        // Up to 100 rounds of running the looper and sleeping 50 ms, about five seconds, for the
        // answer to be posted back.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // If no answer came in time this is whatever get() then returns, and the caller's parsing
        // fails the test.
        return answer.get();
    }

    private static String saved(String answer) throws Exception {
        JsonObject result = JsonParser.parseString(answer).getAsJsonObject();
        // Passing the answer as the message shows the whole error answer when the code is not 0.
        assertEquals(answer, 0, result.get("error").getAsInt());
        // The answer's data.path names the saved file, read here as UTF-8.
        return new String(Files.readAllBytes(new File(result.getAsJsonObject("data").get("path").getAsString()).toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void pageDownloadsAFileAndAnImageFromTheLocalServer() throws Exception {
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        host.context.onHostResume(page);
        RNFileDownloaderModule downloader = host.nativeModule("GAFileDownloader");
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("invoice"));
            server.enqueue(new MockResponse().setBody("picture"));
            server.enqueue(new MockResponse().setResponseCode(404));
            // The three queued responses are served in this order to the first, second and fourth
            // download calls.
            server.start();

            ReactHost.Answer file = new ReactHost.Answer();
            downloader.downloadFile(ReactPage.TAG, "{\"url\":\"" + server.url("/files/invoice.pdf") + "\"}", file);
            assertEquals("invoice", saved(await(file)));

            String imageUrl = server.url("/img/1.jpg").toString();
            ReactHost.Answer image = new ReactHost.Answer();
            downloader.downloadImage(ReactPage.TAG, "{\"url\":\"" + imageUrl + "\"}", image);
            assertEquals("picture", saved(await(image)));
            // The second time the image comes from the cache.
            ReactHost.Answer cached = new ReactHost.Answer();
            downloader.downloadImage(ReactPage.TAG, "{\"url\":\"" + imageUrl + "\"}", cached);
            assertEquals("picture", saved(await(cached)));

            ReactHost.Answer missing = new ReactHost.Answer();
            downloader.downloadFile(ReactPage.TAG, "{\"url\":\"" + server.url("/files/gone.pdf") + "\"}", missing);
            assertEquals(1, JsonParser.parseString(await(missing)).getAsJsonObject().get("error").getAsInt());
            // A failed download leaves no file named after the URL in the page's Download folder.
            assertFalse(new File(page.getExternalFilesDir("Download"), "gone.pdf").exists());
            // Three requests for four downloads: the repeated image made no network request.
            assertEquals(3, server.getRequestCount());
        }

        ReactHost.Answer noUrl = new ReactHost.Answer();
        downloader.downloadFile(ReactPage.TAG, "{}", noUrl);
        // A missing url is refused at once, so get() is enough without running the looper.
        assertEquals("{\"error\":3,\"errorMessage\":\"URL is required\"}", noUrl.get());
        ReactHost.Answer otherPage = new ReactHost.Answer();
        // A tag that is not the resumed page's is refused before any network use.
        downloader.downloadFile(ReactPage.TAG + 1, "{\"url\":\"http://localhost/x\"}", otherPage);
        assertEquals("{\"error\":1,\"errorMessage\":\"reactTag does not match\"}", otherPage.get());
    }
}
