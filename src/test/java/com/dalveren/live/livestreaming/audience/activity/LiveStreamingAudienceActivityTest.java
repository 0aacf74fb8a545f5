/*
 * Drives the audience live room under Robolectric against a local MockWebServer, whose address is
 * published through the "live.server.url" system property so that the room's requests arrive
 * there. Each test points the session path at a chosen JSON body and builds the room from an
 * intent holding Gson-encoded page params. It then idles the main looper until a text view on the
 * page is filled, and asserts on what the page, its player and the room report. Rooms go through
 * track so that tearDown can pause every one of them before the server shuts down. tearDown also
 * resets the A/B-test flags that some tests switch on.
 */
package com.dalveren.live.livestreaming.audience.activity;

import java.util.List;
import java.util.ArrayList;
import org.robolectric.android.controller.ActivityController;
import android.app.Activity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalveren.app.ui.home.native_home.ShopeeLiveMappingRules;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.ImageLoader;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.entity.param.AudienceReplayPageParams;
import com.dalveren.live.livestreaming.audience.fragment.AudienceLiveFragment;
import com.dalveren.live.livestreaming.audience.view.viewpager.LiveContainer;
import com.dalveren.live.livestreaming.feature.lptab.SessionListLiveNewManager;
import com.dalveren.live.livestreaming.feature.lptab.entity.TabPosition;
import com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuEntity;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.live.livewrapper.abtest.LiveAbTestHelper;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingAudienceActivityTest {
    /**
     * A live answer with err_code 0 and status 1; with it the tests expect the page to show the
     * title and nickname and the player to hold play_url.
     */
    private static final String LIVE_SESSION = "{\"err_code\":0,\"data\":{\"session_id\":42,\"title\":\"Spring sale\","
        + "\"streamer_id\":7,\"nickname\":\"Ana\",\"status\":1,\"play_url\":\"http://127.0.0.1/live/42.flv\"}}";

    /**
     * JUnit builds a new test instance for each test method, so each test starts and shuts down
     * its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before any room is built; the requests asserted below reach this server only through
        // this property.
        System.setProperty("live.server.url", server.url("/").toString());
    }

    /** The rooms a test opens: paused after it, so their chat pulls stop. */
    private final List<ActivityController<?>> rooms = new ArrayList<>();

    /**
     * Records the controller and returns it unchanged, so a caller can wrap buildActivity(...)
     * inline and still have the room paused in tearDown.
     */
    private <T extends Activity> ActivityController<T> track(ActivityController<T> room) {
        rooms.add(room);
        return room;
    }

    @After
    public void tearDown() throws Exception {
        // Pausing a room that its test already paused or stopped may throw; the catch swallows
        // that, so every remaining room is still paused and the cleanup after the loop still runs.
        for (ActivityController<?> room : rooms) {
            try {
                room.pause();
            } catch (RuntimeException alreadyPaused) {
            }
        }
        System.clearProperty("live.server.url");
        // Clears flags such as live_pip, live_full_screen_room and live_left_right_swipe that
        // tests switch on, then re-initialises the config so the next test starts from the
        // defaults.
        LiveAbTestHelper.update(Collections.emptyMap());
        AbTestConfig.init();
        server.shutdown();
    }

    /** The live server answers the session request with the given body, anything else with 404. */
    private void answerSession(final String body) {
        // The match is by prefix because the room adds a query, for example "?session_id=42";
        // every other request the room makes gets 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/live/session")
                    ? new MockResponse().setBody(body) : new MockResponse().setResponseCode(404);
            }
        });
    }

    private static Intent roomIntent(long sessionId) {
        // Short form that keeps only the session id; it passes empty strings for the two middle
        // fields and "live_tab" as the last.
        return roomIntent(new AudiencePageParams(sessionId, "", "", "live_tab"));
    }

    private static Intent roomIntent(AudiencePageParams params) {
        // The params travel as one JSON string under EXTRA_PARAMS, and the room decodes them back:
        // getLiveParams().sessionId reads 42 in the first test.
        return new Intent(RuntimeEnvironment.getApplication(), LiveStreamingAudienceActivity.class)
            .putExtra(AudienceBaseActivity.EXTRA_PARAMS, new Gson().toJson(params));
    }

    /** Idles the main thread until the room's page shows an answer of the server in the view. */
    private static AudienceLiveFragment awaitPage(LiveStreamingAudienceActivity room, int viewId) throws Exception {
        // Up to 250 rounds of idling plus a 20 ms sleep, about five seconds in all. The server
        // answers on another thread, and the page changes only once its result is run on the idled
        // main looper.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (room.getCurrentFragment() instanceof AudienceLiveFragment) {
                AudienceLiveFragment page = (AudienceLiveFragment) room.getCurrentFragment();
                View view = page.getView() != null ? page.getView().findViewById(viewId) : null;
                // The view must be both visible and non-empty, so a laid-out but still blank view
                // does not end the wait; the cast assumes viewId names a TextView.
                if (view != null && view.getVisibility() == View.VISIBLE && ((android.widget.TextView) view).length() > 0) {
                    return page;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the room's page showed nothing");
    }

    @Test
    public void opensFromItsIntentAndShowsAndPlaysTheSession() throws Exception {
        answerSession(LIVE_SESSION);

        LiveStreamingAudienceActivity room =
            track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, roomIntent(42))).setup().get();
        AudienceLiveFragment page = awaitPage(room, R.id.tv_live_title);

        // takeRequest blocks until a request is recorded. The room may send other requests first,
        // which get 404, so the loop skips them until the session request shows up.
        RecordedRequest request = server.takeRequest();
        while (!request.getPath().startsWith("/live/session")) {
            request = server.takeRequest();
        }
        // The session id 42 from the intent reaches the query unchanged.
        assertEquals("/live/session?session_id=42", request.getPath());
        assertEquals("Spring sale", page.tvTitle.getText().toString());
        assertEquals("Ana", page.tvAnchorName.getText().toString());
        assertEquals("http://127.0.0.1/live/42.flv", page.player.playUrl);
        assertEquals(42L, room.getCurrentSessionId());
        assertEquals(42L, room.getLiveParams().sessionId);
        assertTrue(room.isSessionPlaying());
        assertTrue(room.isLpTabLive());
    }

    @Test
    public void theHomesLiveAndReplayItemsOpenTheRoomAndTheReplayThroughTheNavigator() throws Exception {
        answerSession(LIVE_SESSION);
        ShopeeLiveMappingRules rules = new ShopeeLiveMappingRules();
        // A plain Activity acts as the home screen that starts the room; its shadow records each
        // intent it starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        // getItemAction builds the home item's action from session "42", the live type and the
        // algorithm "algo"; the Navigator turns that path into an intent started from home.
        new Navigator().navigate(home, NavigationPath.of(rules.getItemAction("42", "", "",
            ShopeeLiveMappingRules.SHOPEE_LIVE_TYPE_LIVE, "algo", "info", "reason")), null);
        // Robolectric does not launch a started activity; getNextStartedActivity pops the recorded
        // intent, and the test builds the room from it by hand.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveStreamingAudienceActivity.class.getName(), opened.getComponent().getClassName());
        LiveStreamingAudienceActivity room =
            track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, opened)).setup().get();
        assertEquals("Spring sale", awaitPage(room, R.id.tv_live_title).tvTitle.getText().toString());
        assertEquals(42L, room.getLiveParams().sessionId);
        // The source comes back as "home_live" although the call above never passes it, so it is
        // set on the way from the home item to the room.
        assertEquals("home_live", room.getLiveParams().getSource());
        assertEquals("algo", room.getLiveParams().getRecommendationAlgorithm());

        // Here the second argument is "9"; with the replay type the same navigation starts the
        // replay activity instead, and 9 comes back as the record id.
        new Navigator().navigate(home, NavigationPath.of(rules.getItemAction("42", "9", "",
            ShopeeLiveMappingRules.SHOPEE_LIVE_TYPE_REPLAY, "algo", "info", "reason")), null);
        Intent replay = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveStreamingReplayActivity.class.getName(), replay.getComponent().getClassName());
        // The replay intent holds its params as JSON in the "data" extra.
        AudienceReplayPageParams replayParams = new Gson().fromJson(replay.getStringExtra("data"), AudienceReplayPageParams.class);
        assertEquals(42L, replayParams.sessionId);
        assertEquals(9L, replayParams.recordId);
    }

    @Test
    public void anEndedSessionOrARefusedRequestPlaysNothing() throws Exception {
        // err_code 0 but status 2: the request succeeds, yet the page fills tv_live_error with the
        // ended text and nothing plays.
        answerSession("{\"err_code\":0,\"data\":{\"session_id\":42,\"title\":\"Spring sale\",\"status\":2}}");
        LiveStreamingAudienceActivity room =
            track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, roomIntent(42))).setup().get();
        AudienceLiveFragment page = awaitPage(room, R.id.tv_live_error);
        assertEquals(room.getString(R.string.live_streaming_live_ended), page.tvError.getText().toString());
        assertFalse(room.isSessionPlaying());
        // Unlike the status 1 answer in the first test, an ended session leaves isLpTabLive false.
        assertFalse(room.isLpTabLive());

        // The dispatcher is replaced mid-test. The next room asks for session 43, which still
        // matches the prefix, and gets a business error code inside a normal 200 body.
        answerSession("{\"err_code\":1001,\"err_msg\":\"session removed\"}");
        // The first room stays open; both rooms are tracked and paused in tearDown.
        room = track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, roomIntent(43))).setup().get();
        page = awaitPage(room, R.id.tv_live_error);
        assertEquals(room.getString(R.string.live_streaming_live_load_failed), page.tvError.getText().toString());
        assertNotNull(page.lastError);
        assertFalse(room.isSessionPlaying());
    }

    @Test
    public void productStatusAddsAndRemovesTheCartProductAndLeavesAreRecordedOnlyWhileStarted() throws Exception {
        answerSession(LIVE_SESSION);
        org.robolectric.android.controller.ActivityController<LiveStreamingAudienceActivity> controller =
            track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, roomIntent(42))).create();
        LiveStreamingAudienceActivity room = controller.get();
        // recordLeaveSession returns false before start and true after start and resume. After
        // pause and stop it returns false again, and leaveSessionId reads 0.
        assertFalse(room.recordLeaveSession(42));
        controller.start().resume().visible();
        AudienceLiveFragment page = awaitPage(room, R.id.tv_live_title);
        assertTrue(room.recordLeaveSession(42));

        String item = "{\"item_id\":5,\"shop_id\":6,\"name\":\"Lamp\"}";
        // Gson.toJson on a String quotes and escapes it, so "item" is an escaped JSON string
        // inside the status, not an object. Status 0 adds "5_6" (item_id, then shop_id) to the
        // cart of session 42 and puts an add-to-cart danmaku holding the item name first on the
        // page.
        room.handleProductStatus("{\"status\":0,\"item\":" + new Gson().toJson(item) + "}");
        // Declared as long, so get(sessionId) looks up a Long key, as get(42L) does in the next
        // test; an int would box to Integer.
        long sessionId = 42;
        assertTrue(ImageLoader.getInstance().getStore().cartProducts.get(sessionId).contains("5_6"));
        assertEquals(DanmakuEntity.TYPE_ADD_TO_CART, page.danmakus.get(0).type);
        assertEquals("Lamp", page.danmakus.get(0).content);

        // Neither status 1 nor a body that is not JSON adds a danmaku; the count stays at one, and
        // the bad body does not throw.
        room.handleProductStatus("{\"status\":1,\"item\":" + new Gson().toJson(item) + "}");
        room.handleProductStatus("not json");
        assertEquals(1, page.danmakus.size());
        // Status 2 removes "5_6", and the session's entry remains as an empty set.
        room.handleProductStatus("{\"status\":2,\"item\":" + new Gson().toJson(item) + "}");
        assertTrue(ImageLoader.getInstance().getStore().cartProducts.get(sessionId).isEmpty());

        controller.pause().stop();
        assertEquals(0L, room.leaveSessionId);
        assertFalse(room.recordLeaveSession(42));
    }

    @Test
    public void closingOneOfTwoRoomsKeepsTheCartOfTheOtherUntilItClosesToo() throws Exception {
        answerSession(LIVE_SESSION);
        com.dalveren.live.livestreaming.common.store.LiveStore store = ImageLoader.getInstance().getStore();
        // The count has to start from zero here, or the cart below would not empty exactly when
        // both rooms are gone.
        store.startedRooms = 0; // rooms of other tests are left open
        ActivityController<LiveStreamingAudienceActivity> first =
            track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, roomIntent(42))).setup();
        awaitPage(first.get(), R.id.tv_live_title);
        // The first room puts "5_6" in the cart of session 42, then is stopped but not destroyed.
        first.get().handleProductStatus("{\"status\":0,\"item\":" + new Gson().toJson("{\"item_id\":5,\"shop_id\":6}") + "}");
        first.pause().stop();

        ActivityController<LiveStreamingAudienceActivity> second =
            track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, roomIntent(42))).setup();
        awaitPage(second.get(), R.id.tv_live_title);
        // Destroying the second room while the first still exists leaves the cart of session 42 in
        // place.
        second.pause().stop().destroy();
        assertTrue(store.cartProducts.get(42L).contains("5_6"));

        // The first room is brought back through restart and resume and then destroyed; only when
        // this last room is gone is the cart map empty.
        first.restart().resume().pause().stop().destroy();
        assertTrue(store.cartProducts.isEmpty());
    }

    @Test
    public void leavingAPlayingRoomEntersPictureInPictureAndTheObserverBringsItBack() throws Exception {
        LiveAbTestHelper.update(Collections.singletonMap("live_pip", "1"));
        answerSession(LIVE_SESSION);
        // Declares the picture-in-picture feature on the package manager, so that together with
        // the live_pip flag the room can enter picture-in-picture in this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .setSystemFeature("android.software.picture_in_picture", true);
        LiveStreamingAudienceActivity room =
            track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, roomIntent(42))).setup().get();
        AudienceLiveFragment page = awaitPage(room, R.id.tv_live_title);

        // Called directly, as the system calls it when the user leaves the app; with the flag, the
        // feature and a playing session, the room enters picture-in-picture and so does its page.
        room.onUserLeaveHint();

        assertTrue(room.pipEntered);
        assertTrue(room.isInPipMode());
        assertTrue(page.inPip);
        // Fires the app observer's foreground event. It starts the room's activity with exactly
        // FLAG_ACTIVITY_REORDER_TO_FRONT, which brings the existing room forward instead of
        // creating a new one.
        room.appObserver.onForeground();
        Intent front = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveStreamingAudienceActivity.class.getName(), front.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, front.getFlags());
    }

    @Test
    public void theFullScreenAndLeftRightRoomsShowTheSessionInTheirPagers() throws Exception {
        LiveAbTestHelper.update(Collections.singletonMap("live_full_screen_room", "1"));
        answerSession(LIVE_SESSION);
        AudiencePageParams params = new AudiencePageParams(42, "", "", "live_tab");
        // streamingRoomMode 1 together with the live_full_screen_room flag gives the full-screen
        // mode and the double-column view asserted below.
        params.streamingRoomMode = 1;

        LiveStreamingAudienceActivity room =
            track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, roomIntent(params))).setup().get();
        AudienceLiveFragment page = awaitPage(room, R.id.tv_live_title);

        assertEquals("Spring sale", page.tvTitle.getText().toString());
        assertTrue(room.isStreamingModeEnabled(com.dalveren.live.livestreaming.base.streamingmode.StreamingMode.FULL_SCREEN_MODE));
        assertTrue(room.isDoubleColumnShowing());
        assertFalse(room.isFeedVisible());
        assertEquals(View.VISIBLE, room.doubleColumnContainer.binding.ivLiveClose.getVisibility());

        // A second room in the same test, with the swipe flag on and default params; its pusher is
        // a LiveContainer, and it still shows and plays session 42.
        LiveAbTestHelper.update(Collections.singletonMap("live_left_right_swipe", "1"));
        room = track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, roomIntent(42))).setup().get();
        page = awaitPage(room, R.id.tv_live_title);
        assertTrue(room.pusher instanceof com.dalveren.live.livestreaming.audience.view.viewpager.LiveContainer);
        assertEquals("Ana", page.tvAnchorName.getText().toString());
        assertEquals(42L, room.getCurrentSessionId());
        assertTrue(room.isSessionPlaying());
    }

    @Test
    public void theLeftRightRoomShowsTheSwipeGuideOnItsPage() throws Exception {
        LiveAbTestHelper.update(Collections.singletonMap("live_left_right_swipe", "1"));
        answerSession(LIVE_SESSION);
        LiveStreamingAudienceActivity room =
            track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, roomIntent(42))).setup().get();
        awaitPage(room, R.id.tv_live_title);
        LiveContainer container = (LiveContainer) room.pusher;
        // Called directly; the guide text ends up in the message of the container's loading view.
        container.showSwipeGuide();
        assertEquals(room.getString(R.string.live_streaming_swipe_up_guide), container.loadingView.message.getText().toString());
    }

    @Test
    public void theLiveListTellsTheTabItShows() {
        // Empty strings, empty params and null are enough to build the list. It starts on tab
        // index 1, and switching to LEFT moves it to 0.
        SessionListLiveNewManager list = new SessionListLiveNewManager("", AudiencePageParams.createEmptyObject(), null);
        assertEquals(1, list.getTabIndex());
        list.switchTab(TabPosition.LEFT, false, true, true);
        assertEquals(0, list.getTabIndex());
    }
}
