/*
 * Drives the streamer's page against a MockWebServer that answers the poll and auction requests
 * for session 42, then checks the poll card's countdown, its end state, the manual terminate path
 * and the auction card. openStreamerPage must run first in each test: it installs the dispatcher,
 * starts the server, points the live.server.url system property at it and only then builds the
 * activity, so the page's requests reach this server. The await helper pumps the main looper while
 * answers come in on other threads. tearDown pauses the page, clears the property and stops the
 * server.
 */
package com.dalveren.live.livestreaming.anchor.polling.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.LiveStreamingAnchorActivity;
import com.dalveren.live.livestreaming.anchor.auction.AnchorAuctionCardView;
import com.dalveren.live.livestreaming.anchor.polling.card.view.LiveStreamingAnchorPollingCardView;
import com.dalveren.live.livewrapper.LiveWrapperConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AnchorPollingCardTest {
    /**
     * Shared by both poll bodies: two options whose percentages add up to 100.
     */
    private static final String OPTIONS = "\"options\":[{\"title\":\"Red\",\"percentage\":60},{\"title\":\"Blue\",\"percentage\":40}]";
    /**
     * A time-limited poll with count_down 3; the first test expects the countdown text to read 3,
     * then 2 after one second, and the poll to be ended after three seconds in all.
     */
    private static final String TIMED_POLL = "{\"err_code\":0,\"data\":{\"title\":\"Which colour?\",\"polling_type\":1,"
        + "\"time_limited\":true,\"count_down\":3," + OPTIONS + "}}";
    /**
     * The same poll without time_limited or count_down, which the second test expects to be not
     * time-limited, with a terminate action and no countdown text.
     */
    private static final String OPEN_POLL = "{\"err_code\":0,\"data\":{\"title\":\"Which colour?\",\"polling_type\":2,"
        + OPTIONS + "}}";
    private static final String AUCTION = "{\"err_code\":0,\"data\":{\"auction_id\":11,\"state\":0,\"count_down\":2000,"
        + "\"item\":{\"title\":\"Vase\",\"price\":\"\",\"rule_wording\":\"Top bid wins\"}}}";

    private final MockWebServer server = new MockWebServer();
    private ActivityController<LiveStreamingAnchorActivity> pageController;
    private LiveStreamingAnchorActivity page;

    private void openStreamerPage(final String poll) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Matched by prefix, so further query parameters after the session id still match;
                // every other path gets 404.
                if (path.startsWith("/live/polling?session_id=42")) {
                    return new MockResponse().setBody(poll);
                }
                if (path.startsWith("/live/auction?session_id=42")) {
                    return new MockResponse().setBody(AUCTION);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("live.server.url", server.url("/").toString());
        Application application = RuntimeEnvironment.getApplication();
        // Set before the activity is built; the field is static, so its value stays for later
        // tests in the same JVM.
        LiveWrapperConstants.application = application;
        Intent intent = new Intent(application, LiveStreamingAnchorActivity.class)
            .putExtra(LiveStreamingAnchorActivity.EXTRA_SESSION_ID, 42L);
        // setup() takes the activity through create, start and resume before the test looks up its
        // views.
        pageController = Robolectric.buildActivity(LiveStreamingAnchorActivity.class, intent).setup().visible();
        page = pageController.get();
    }

    @After
    public void tearDown() throws Exception {
        // Guards tests whose setup failed before the page was built.
        if (pageController != null) {
            pageController.pause();
        }
        System.clearProperty("live.server.url");
        server.shutdown();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 1500 rounds with a 20 ms sleep, about 30 s, before failing; each round first runs
        // the main looper's due messages so answers posted from network threads reach the views.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the card never got there");
    }

    @Test
    public void theStreamersPageShowsItsPollCountingDownToItsEndAndItsAuction() throws Exception {
        openStreamerPage(TIMED_POLL);
        LiveStreamingAnchorPollingCardView card = page.findViewById(R.id.polling_card);
        AnchorAuctionCardView auction = page.findViewById(R.id.auction_card);
        // Waits on both cards because the two requests are answered independently.
        await(() -> card.getVisibility() == View.VISIBLE && auction.getVisibility() == View.VISIBLE);

        assertEquals("Which colour?", card.binding.titleText.getText().toString());
        assertEquals(2, card.adapter.getItemCount());
        assertEquals("Red", card.adapter.items.get(0).title);
        assertTrue(card.presenter.isTimeLimited());
        String second = page.getString(R.string.live_streaming_host_polling_second);
        assertEquals("3" + second, card.binding.countdownText.getText().toString());
        // Advancing the paused main looper clock by 1000 ms ticks the countdown from 3 to 2;
        // another 2000 ms takes it past 0, to the ended state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("2" + second, card.binding.countdownText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(card.presenter.isEnded());
        assertEquals(page.getString(R.string.live_streaming_host_polling_end),
            card.binding.stateView.binding.rtvCountDown.getText().toString());
        assertFalse(card.binding.stateView.binding.rtvCountDown.isSelected());

        // The auction about to start: its item, and the seconds to its start on the button (its answer may have
        // come before the poll's seconds ran).
        assertEquals("Vase", auction.binding.tvTitle.getText().toString());
        String button = ((TextView) auction.auctionView.getProgressBtn().binding.btnAction).getText().toString();
        assertTrue(button, button.matches(java.util.regex.Pattern.quote(
            page.getString(R.string.live_streaming_host_auction_coming_soon)) + "\\([0-2]s?\\).*"));
    }

    @Test
    public void aPollWithoutTimeLimitEndsOnceAtTheStreamersTerminate() throws Exception {
        openStreamerPage(OPEN_POLL);
        LiveStreamingAnchorPollingCardView card = page.findViewById(R.id.polling_card);
        await(() -> card.getVisibility() == View.VISIBLE);
        assertFalse(card.presenter.isTimeLimited());
        TextView terminate = card.binding.stateView.binding.rtvPollingTerminate;
        assertEquals(page.getString(R.string.live_streaming_host_polling_terminate), terminate.getText().toString());

        // A tap on the state view's root must not end the poll; only the terminate label does.
        card.binding.stateView.binding.rootView.performClick();
        assertFalse(card.presenter.isEnded());
        terminate.performClick();
        assertTrue(card.presenter.isEnded());
        assertEquals(page.getString(R.string.live_streaming_host_polling_end), terminate.getText().toString());
        // Five more seconds pass to check that the ended label is not replaced and no countdown
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(page.getString(R.string.live_streaming_host_polling_end), terminate.getText().toString());
        assertEquals(View.GONE, card.binding.countdownText.getVisibility());
    }
}
