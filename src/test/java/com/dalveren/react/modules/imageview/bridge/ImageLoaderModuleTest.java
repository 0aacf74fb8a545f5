/*
 * Exercises the ImageLoader native module from ReactHost against a MockWebServer that serves PNGs
 * generated in the test. Each module call gets a ReactHost.Answer in place of a promise, and
 * answer() polls until it is filled. The first test covers reading size with headers, prefetching,
 * and the cache query. The second covers rejections for 404 responses and for null data.
 */
package com.dalveren.react.modules.imageview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ShadowArguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;

import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * ShadowArguments replaces the bridge's Arguments class. That class is listed as instrumented so
 * Robolectric can apply a shadow to a non-Android class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge.Arguments")
public class ImageLoaderModuleTest {
    private final ReactHost host = new ReactHost();

    /** Calls the method and runs the main thread, where the module answers, until it has. */
    private static String answer(Consumer<ReactHost.Answer> method) throws InterruptedException {
        ReactHost.Answer answer = new ReactHost.Answer();
        method.accept(answer);
        // Bounded at 500 rounds of idle plus a 20 ms sleep, about ten seconds, after which null is
        // returned. The sleep lets work on other threads progress between idles.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer.get();
    }

    private static MockResponse png(int width, int height) {
        // Generates a real PNG of the given size, so decoding on the module's side yields those
        // dimensions.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Buffer body = new Buffer();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, body.outputStream());
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(body);
    }

    @Test
    public void sizeAndPrefetchComeFromTheServerAndThePrefetchedImageIsOnDisk() throws Exception {
        ImageLoaderModule loader = host.nativeModule("ImageLoader");
        try (MockWebServer server = new MockWebServer()) {
            // MockWebServer serves in enqueue order, not by path: the first request gets the 8×6
            // image and the second the 4×4 one.
            server.enqueue(png(8, 6));
            server.enqueue(png(4, 4));
            server.start();
            String sized = server.url("/sized.png").toString();
            String prefetched = server.url("/prefetched.png").toString();

            String size = answer(a -> loader.getSizeWithHeaders(sized, JavaOnlyMap.of("X-Token", "t1"), a));
            // The answer text itself is the failure message, so a mismatch shows what the module
            // returned.
            assertTrue(size, size.contains("width=8") && size.contains("height=6"));
            // takeRequest returns the first request, the size lookup, and shows that the header
            // from the map was sent.
            assertEquals("t1", server.takeRequest().getHeader("X-Token"));

            assertEquals("true", answer(a -> loader.prefetchImage(prefetched, 1.0, a)));
            // sized + "?none" was never fetched under that exact URL, so only the prefetched URL
            // appears, with "disk" as its cache state.
            String cache = answer(a -> loader.queryCache(JavaOnlyArray.of(prefetched, sized + "?none"), a));
            assertEquals("{" + prefetched + "=disk}", cache);
            // Still two requests: the cache query itself did not touch the network.
            assertEquals(2, server.getRequestCount());
        }
    }

    @Test
    public void aMissingImageOrNoDataIsRejected() throws Exception {
        ImageLoaderModule loader = host.nativeModule("ImageLoader");
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(404));
            server.enqueue(new MockResponse().setResponseCode(404));
            server.start();
            assertTrue(answer(a -> loader.getSize(server.url("/gone.png").toString(), a)).startsWith("reject:"));
            assertTrue(answer(a -> loader.prefetchImage(server.url("/gone2.png").toString(), 2.0, a)).startsWith("reject:"));
            // Null data is rejected with a fixed message, without any request being made.
            assertEquals("reject:Cannot get the size of an image for an empty data",
                    answer(a -> loader.getSizeWithOptimalSize(null, a)));
        }
    }
}
