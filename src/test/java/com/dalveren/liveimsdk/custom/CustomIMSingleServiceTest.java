/*
 * Runs the IM service under Robolectric against a MockWebServer that answers one failure and then
 * two overlapping message lists. The test creates the service and replaces its presenter's
 * listener with one that records each message and counts down a latch. It then advances the main
 * looper clock until three messages arrive. Finally it checks their order, the skipping of the
 * repeated id, the after parameter of the last pull, and that destroying the service releases the
 * presenter, its list, its handler thread and the network manager singleton.
 */
package com.dalveren.liveimsdk.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.liveimsdk.custom.network.CustomNetworkManager;
import com.dalveren.liveimsdk.custom.presenter.CustomIMPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CustomIMSingleServiceTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Clearing the property keeps this server's URL from reaching later tests in the same JVM.
        System.clearProperty(LiveWrapperConstants.SERVER_URL_SETTING);
        server.shutdown();
    }

    @Test
    public void servicePullsNewMessagesInOrderSkipsBadAnswersAndReleasesEverythingOnDestroy() throws Exception {
        // Answers are served in order: a 500 the service must skip, then ids 1 and 2, then ids 2
        // and 3, where id 2 repeats.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("[{\"id\":1,\"content\":\"hi\"},{\"id\":2,\"content\":\"welcome\"}]"));
        server.enqueue(new MockResponse().setBody("[{\"id\":2,\"content\":\"welcome\"},{\"id\":3,\"content\":\"bye\"}]"));
        server.start();
        // Set before the service is created, so its pulls reach this server.
        System.setProperty(LiveWrapperConstants.SERVER_URL_SETTING, server.url("/").toString());

        ServiceController<CustomIMSingleService> controller = Robolectric.buildService(CustomIMSingleService.class);
        CustomIMSingleService service = controller.get();
        // A thread-safe list and a latch of 3, one count per message; a second copy of id 2 would
        // also be added and counted, and the list check below would fail.
        List<String> received = new CopyOnWriteArrayList<>();
        CountDownLatch latch = new CountDownLatch(3);
        controller.create();
        CustomIMPresenter presenter = service.presenter;
        presenter.listener = messages -> {
            for (String message : messages) {
                received.add(message);
                latch.countDown();
            }
        };
        // Binding ignores the intent, so null is accepted here.
        assertTrue(service.onBind(null) instanceof CustomIMPresenter.LocalBinder);
        assertTrue(presenter.started);

        // The pulls come every 2 s of the looper clock.
        for (int i = 0; i < 100 && !latch.await(100, TimeUnit.MILLISECONDS); i++) {
            // Each round waits up to 100 ms of real time and then advances the looper by 2 s, for
            // at most 100 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals(0, latch.getCount());
        assertEquals(List.of("hi", "welcome", "bye"), received);
        assertEquals(List.of("hi", "welcome", "bye"), presenter.messageList);
        // Discards the 500 request and the first list request; they were already recorded once
        // three messages arrived, so these calls return at once.
        server.takeRequest();
        server.takeRequest();
        RecordedRequest third = server.takeRequest();
        // The third pull asks only for messages after id 2, the highest id received so far.
        assertEquals("/live/im/messages?after=2", third.getPath());

        controller.destroy();
        assertNull(service.presenter);
        assertTrue(presenter.messageList.isEmpty());
        assertNull(presenter.handlerThread);
        assertNull(CustomNetworkManager.instance);
    }
}
