/*
 * Tests SszLvLottieAnimationViewManager through ReactHost, whose events list records
 * "viewId:eventName" strings. ANIMATION is a minimal composition of 30 frames at 10 by 10 with no
 * layers, served from a MockWebServer or passed inline. awaitLoad waits for the load event before
 * any assertion, and the config shadows Arguments with ShadowArguments so bridge maps can be
 * created in the test.
 */
package com.dalveren.sz.bizcommon.rn.lottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;
import com.dalveren.app.react.ShadowArguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge.Arguments")
public class SszLvLottieAnimationViewManagerTest {
    private static final String ANIMATION = "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}";

    private final ReactHost host = new ReactHost();

    private void awaitLoad(LottieAnimationView view) throws InterruptedException {
        // Up to 400 rounds of 50 ms, about 20 seconds; each round idles the main looper so work
        // posted from background loading runs, and the sleep gives that loading time to finish.
        for (int i = 0; i < 400 && !host.events.contains(view.getId() + ":animationLoadedFinish"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle, then the assertions fail the test if the load event never came.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.events.contains(view.getId() + ":animationLoadedFinish"));
        assertNotNull(view.getComposition());
    }

    @Test
    public void animationFromItsUrlIsShownWithItsPropsAndFetchedOnce() throws Exception {
        SszLvLottieAnimationViewManager manager = host.viewManager("SSZLVLottieAnimationView");
        ThemedReactContext themed = new ThemedReactContext(host.context, host.context);
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        try (MockWebServer server = new MockWebServer()) {
            // Only one response is enqueued, and the request count checked at the end must stay at
            // 1 even after a second view loads the same URL.
            server.enqueue(new MockResponse().setBody(ANIMATION));
            server.start();
            String url = server.url("/coins.json").toString();

            LottieAnimationView view = manager.createViewInstance(themed);
            view.setId(21);
            page.setContentView(view);
            manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(
                    "source", JavaOnlyMap.of("uri", url), "loop", true, "speed", 2.0)));
            awaitLoad(view);
            assertEquals(2f, view.getSpeed(), 0f);

            LottieAnimationView again = manager.createViewInstance(themed);
            again.setId(22);
            // A second view with the same URL must load its composition without a second request
            // reaching the server.
            manager.updateProperties(again, new ReactStylesDiffMap(JavaOnlyMap.of("source", JavaOnlyMap.of("uri", url))));
            awaitLoad(again);
            assertEquals(1, server.getRequestCount());
        }
    }

    @Test
    public void playAfterAPropChangeRunsAndAReversedRangeStaysReversed() throws Exception {
        SszLvLottieAnimationViewManager manager = host.viewManager("SSZLVLottieAnimationView");
        LottieAnimationView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        view.setId(23);
        Robolectric.buildActivity(ReactPage.class).setup().get().setContentView(view);
        // sourceJson passes the composition inline, so no network is involved.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("sourceJson", ANIMATION)));
        awaitLoad(view);
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("speed", 2.0)));

        for (int i = 0; i < 2; i++) {
            // Command id 1 with a start of 20 above the end of 5 is expected to set min frame 5
            // and a negative speed of -2, and running it twice must not flip the direction back.
            manager.receiveCommand(view, 1, JavaOnlyArray.of(20, 5));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(5f, view.getMinFrame(), 0f);
            assertEquals(-2f, view.getSpeed(), 0f);
        }
    }
}
