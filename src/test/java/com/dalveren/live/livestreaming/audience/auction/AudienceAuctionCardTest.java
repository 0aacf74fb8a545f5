/*
 * Tests the auction card inside the audience live room against one MockWebServer whose dispatcher
 * routes by path. The session path gets the live answer, the join path gets joinAnswer, other
 * auction paths get auctionAnswer, and anything else gets 404. Each test opens a room and polls
 * the main looper until the page's flexbox column shows the card. It then moves the countdown with
 * idleFor, taps the progress button, and checks the join request, the button states and the result
 * view. The answers sit in volatile fields so that a test can change them mid-run while the
 * dispatcher reads them on the server's thread.
 */
package com.dalveren.live.livestreaming.audience.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.activity.LiveStreamingAudienceActivity;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.flexbox.LiveFlexboxLayout;
import com.dalveren.live.livestreaming.feature.auction.view.AuctionProgressButton;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AudienceAuctionCardTest {
    private static final String LIVE_SESSION = "{\"err_code\":0,\"data\":{\"session_id\":42,\"title\":\"Spring sale\","
        + "\"streamer_id\":7,\"nickname\":\"Ana\",\"status\":1,\"play_url\":\"http://127.0.0.1/live/42.flv\"}}";
    /**
     * count_down 5000 is what the timer starts from: its text begins "05.00", and the progress
     * button starts in state 2.
     */
    private static final String BIDDING = "{\"err_code\":0,\"data\":{\"auction_id\":11,\"auction_no\":2,\"state\":1,"
        + "\"join_state\":3,\"count_down\":5000,\"item\":{\"title\":\"Vase\",\"price\":\"\",\"rule_wording\":\"Top bid wins\"}}}";
    /**
     * Two ranks: the result view shows the first username as top one and auction_no as the number
     * "2".
     */
    private static final String RESULT = "{\"err_code\":0,\"data\":{\"auction_id\":11,\"auction_no\":2,\"state\":3,"
        + "\"item\":{\"title\":\"Vase\"},\"ranking\":{\"ranks\":[{\"username\":\"Bo\"},{\"username\":\"Cy\"}]}}}";

    private final MockWebServer server = new MockWebServer();
    private final List<ActivityController<?>> rooms = new ArrayList<>();
    /**
     * Written by the test thread and read by the dispatcher on the server's thread; volatile makes
     * the change visible there.
     */
    private volatile String auctionAnswer = BIDDING;
    /**
     * Null until a test sets it; each test sets it before opening the room.
     */
    private volatile MockResponse joinAnswer;

    @Before
    public void setUp() throws Exception {
        // The dispatcher is set before start, so even the room's first request is routed.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/live/session")) {
                    return new MockResponse().setBody(LIVE_SESSION);
                }
                // Checked before the general auction prefix, which would also match join paths and
                // answer them with auctionAnswer.
                if (path.startsWith("/live/auction/join")) {
                    return joinAnswer;
                }
                if (path.startsWith("/live/auction")) {
                    return new MockResponse().setBody(auctionAnswer);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("live.server.url", server.url("/").toString());
    }

    private <T extends Activity> ActivityController<T> track(ActivityController<T> room) {
        rooms.add(room);
        return room;
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> room : rooms) {
            try {
                room.pause();
            } catch (RuntimeException alreadyPaused) {
            }
        }
        System.clearProperty("live.server.url");
        server.shutdown();
    }

    /** The room's auction card, once the room has shown it. */
    private AudienceAuctionCardView openRoomsCard() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamingAudienceActivity.class)
            .putExtra(AudienceBaseActivity.EXTRA_PARAMS, new Gson().toJson(new AudiencePageParams(42, "", "", "live_tab")));
        LiveStreamingAudienceActivity room = track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, intent)).setup().get();
        AudienceAuctionCardView[] card = new AudienceAuctionCardView[1];
        // The card counts only once the column has outside items and the card is visible, because
        // the session and the auction both have to be answered first.
        await(() -> {
            View page = room.getCurrentFragment() != null ? room.getCurrentFragment().getView() : null;
            LiveFlexboxLayout column = page != null ? page.findViewById(R.id.live_flexbox) : null;
            // The lambda cannot assign a local variable, so the card is handed out through a
            // one-element array.
            card[0] = column != null && column.outsideItems.size() > 0 ? column.getAuctionCardView() : null;
            return card[0] != null && card[0].getVisibility() == View.VISIBLE;
        });
        return card[0];
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 1500 rounds of idling and a 20 ms sleep, about thirty seconds.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the auction card never got there");
    }

    private RecordedRequest takeRequest(String prefix) throws Exception {
        // Each wait gives up after 30 seconds; requests whose path lacks the prefix are skipped.
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        while (!request.getPath().startsWith(prefix)) {
            request = server.takeRequest(30, TimeUnit.SECONDS);
        }
        return request;
    }

    private static String timerText(AudienceAuctionCardView card) {
        return card.auctionView.getTimerView().binding.tvCountDown.getText().toString();
    }

    @Test
    public void theRoomShowsItsAuctionCountsTheBiddingDownJoinsOnATapAndShowsTheResult() throws Exception {
        joinAnswer = new MockResponse().setBody(BIDDING);
        AudienceAuctionCardView card = openRoomsCard();
        assertEquals("Vase", card.binding.titleText.getText().toString());
        assertEquals(View.VISIBLE, card.auctionView.getTimerView().getVisibility());
        // The 5000 ms countdown shows as text starting "05.00"; the text is also the failure
        // message.
        assertTrue(timerText(card), timerText(card).startsWith("05.00"));
        // idleFor moves the looper clock 1000 ms, so 5000 becomes about 4000, which shows as "04."
        // or, if starting the room already moved the clock a few ms, "03.9".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // About a second less (the room's start may tick the clock on by a few ms).
        assertTrue(timerText(card), timerText(card).startsWith("04.") || timerText(card).startsWith("03.9"));

        AuctionProgressButton button = card.auctionView.getProgressBtn();
        // The button is in state 2 before the tap, 3 right after it while the join is under way,
        // and 1 once the joined answer is applied.
        assertEquals(2, button.state);
        button.performClick();
        assertEquals(3, button.state);
        await(() -> button.state == 1);
        RecordedRequest join = takeRequest("/live/auction/join");
        // The join is a POST with the session id 42 and the auction id 11 from BIDDING in its
        // query.
        assertEquals("POST /live/auction/join?session_id=42&auction_id=11", join.getMethod() + " " + join.getPath());
        assertEquals(card.getContext().getString(R.string.live_streaming_viewer_auction_joined),
            ((TextView) button.binding.btnAction).getText().toString());

        // The bidding runs out: the card asks again and shows the result with its top bidder.
        auctionAnswer = RESULT;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        await(() -> card.auctionView.getResultView().getVisibility() == View.VISIBLE
            && card.auctionView.getResultView().binding.llTopOneInfo.getVisibility() == View.VISIBLE);
        assertEquals("Bo", card.auctionView.getResultView().binding.tvTopOneName.getText().toString());
        assertEquals("2", card.auctionView.getResultView().binding.tvNumber.getText().toString());
    }

    @Test
    public void aFailedJoinKeepsTheBiddingCardOpenToJoin() throws Exception {
        // An HTTP 500 for the join request.
        joinAnswer = new MockResponse().setResponseCode(500);
        AudienceAuctionCardView card = openRoomsCard();
        AuctionProgressButton button = card.auctionView.getProgressBtn();
        button.performClick();
        assertEquals(3, button.state);
        takeRequest("/live/auction/join");
        // After the failure the button returns to state 2 and stays enabled, while the timer, the
        // container and the title are unchanged.
        await(() -> button.state == 2);
        assertTrue(button.isEnabled());
        assertEquals(View.VISIBLE, card.auctionView.getTimerView().getVisibility());
        assertEquals(View.VISIBLE, card.binding.auctionContainer.getVisibility());
        assertEquals("Vase", card.binding.titleText.getText().toString());
    }
}
