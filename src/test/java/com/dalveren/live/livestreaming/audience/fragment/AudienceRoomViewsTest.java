/*
 * Robolectric tests run the audience live room against a MockWebServer whose address is put in the
 * "live.server.url" system property before each test and removed after it. Each room test installs
 * a dispatcher with answer and opens session 42 through openRoom, which records the controller so
 * tearDown can pause it. It then polls with await, which idles the main looper and sleeps until
 * the views reach a state. The first test follows while logged in and then exercises likes, clean
 * mode and the swipe guide. The second covers a logged-out tap and a failed follow, and the third
 * drives the static PriorityManager and the BubbleManager singleton without any room.
 */
package com.dalveren.live.livestreaming.audience.fragment;

import org.robolectric.android.controller.ActivityController;
import android.app.Activity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.ImageLoader;
import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.activity.LiveStreamingAudienceActivity;
import com.dalveren.live.livestreaming.audience.anchorinfo.AudienceInfoView;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.follow.FollowState;
import com.dalveren.live.livestreaming.audience.view.BottomSwipeGuideView;
import com.dalveren.live.livestreaming.audience.view.CleanableLayout;
import com.dalveren.live.livestreaming.audience.view.FlowLikeLayout;
import com.dalveren.live.livestreaming.common.bubble.BubbleInfo;
import com.dalveren.live.livestreaming.common.bubble.BubbleManager;
import com.dalveren.live.livestreaming.common.priority.PriorityManager;
import com.dalveren.live.livestreaming.util.UserIdUtils;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AudienceRoomViewsTest {
    /**
     * Session 42 belongs to shop 9 and streamer "Ana": the follow request is later expected to
     * carry shop_id=9, and the anchor name view is expected to read "Ana".
     */
    private static final String LIVE_SESSION = "{\"err_code\":0,\"data\":{\"session_id\":42,\"title\":\"Spring sale\","
        + "\"streamer_id\":7,\"shop_id\":9,\"nickname\":\"Ana\",\"status\":1,\"play_url\":\"http://127.0.0.1/live/42.flv\"}}";
    /**
     * Body of the follow-status request; FOLLOWED below serves as the body of a successful follow
     * request.
     */
    private static final String NOT_FOLLOWED = "{\"err_code\":0,\"data\":{\"is_followed\":false}}";
    private static final String FOLLOWED = "{\"err_code\":0,\"data\":{\"is_followed\":true}}";

    /**
     * JUnit builds a new test instance per test method, so each test gets its own server, started
     * in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The property is set before any room is built, so every room a test opens is created
        // while it names this server.
        System.setProperty("live.server.url", server.url("/").toString());
    }

    /** The rooms a test opens: paused after it, so their chat pulls stop. */
    private final List<ActivityController<?>> rooms = new ArrayList<>();

    /**
     * Returns its argument unchanged so openRoom can chain setup() on the recorded controller.
     */
    private <T extends Activity> ActivityController<T> track(ActivityController<T> room) {
        rooms.add(room);
        return room;
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> room : rooms) {
            // Any RuntimeException from pause is ignored, so the loop still reaches every room and
            // the property and server are still cleaned up.
            try {
                room.pause();
            } catch (RuntimeException alreadyPaused) {
            }
        }
        System.clearProperty("live.server.url");
        server.shutdown();
    }

    /** The live server: the session, the follow status, and the follow's answer. */
    private void answer(final String followStatus, final MockResponse followAnswer) {
        // "/live/follow/status" must be tested before "/live/follow" because the shorter prefix
        // also matches status paths; swapped, a status request would receive followAnswer instead
        // of followStatus. Paths that match none of the three get a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/live/session")) {
                    return new MockResponse().setBody(LIVE_SESSION);
                }
                if (path.startsWith("/live/follow/status")) {
                    return new MockResponse().setBody(followStatus);
                }
                if (path.startsWith("/live/follow")) {
                    return followAnswer;
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * Stores user 5 in the application's user store; the second test shows that a follow tap
     * without this opens the login screen instead of sending a request.
     */
    private static void logIn() {
        UserInfo user = new UserInfo();
        user.userId = 5;
        user.username = "viewer";
        ShopeeApplication.getInstance().appComponent.userStore().setUserInfo(user);
    }

    private LiveStreamingAudienceActivity openRoom() {
        // The page params name session 42 and the "live_tab" source; they travel as Gson JSON
        // under EXTRA_PARAMS.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamingAudienceActivity.class)
            .putExtra(AudienceBaseActivity.EXTRA_PARAMS, new Gson().toJson(new AudiencePageParams(42, "", "", "live_tab")));
        // setup() takes the activity through create, start, post-create, resume and visible before
        // the activity is returned.
        return track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, intent)).setup().get();
    }

    /** Idles the main thread until the condition holds (at most 10 s). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // 500 rounds of a 20 ms sleep give about 10 s; the sleep lets the server's answers arrive
        // off the main thread so the next idle can run the callbacks they post.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the room's views did not show it");
    }

    private static View pageView(LiveStreamingAudienceActivity room, int id) {
        AudienceLiveFragment page = (AudienceLiveFragment) room.getCurrentFragment();
        // Null until the current fragment exists and has created its view, which is why the await
        // conditions check for null before reading visibility.
        return page != null && page.getView() != null ? page.getView().findViewById(id) : null;
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock by the given time, running every task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theRoomShowsTheStreamerFollowsOnATapFlowsLikesCleansAndGuidesOnce() throws Exception {
        logIn();
        // The live store outlives a test: another room may have shown this user the guide already.
        ImageLoader.getInstance().getStore().swipeGuideShown.put(UserIdUtils.getUserId(), false);
        // The status request reports "not followed" and the follow request itself succeeds.
        answer(NOT_FOLLOWED, new MockResponse().setBody(FOLLOWED));
        LiveStreamingAudienceActivity room = openRoom();
        // The follow button becomes visible only once the session and follow status have been
        // loaded, so this wait gates every check below.
        await(() -> pageView(room, R.id.btn_follow) != null && pageView(room, R.id.btn_follow).getVisibility() == View.VISIBLE);
        AudienceInfoView info = (AudienceInfoView) pageView(room, R.id.live_audience_info);
        assertEquals("Ana", info.binding.tvAnchorName.getText().toString());
        assertEquals(FollowState.NOT_FOLLOW, info.followingStatus);
        assertEquals(room.getString(R.string.live_streaming_viewer_btn_follow), info.binding.btnFollow.getText().toString());

        info.binding.btnFollow.performClick();
        await(() -> info.followingStatus == FollowState.FOLLOWING);
        // takeRequest hands back requests in arrival order, so the session and status requests
        // come first; the loop skips them until the follow request. The "?" in the prefix keeps
        // "/live/follow/status" from matching.
        RecordedRequest follow = server.takeRequest(5, TimeUnit.SECONDS);
        while (!follow.getPath().startsWith("/live/follow?")) {
            follow = server.takeRequest(5, TimeUnit.SECONDS);
        }
        assertEquals("POST /live/follow?shop_id=9", follow.getMethod() + " " + follow.getPath());
        assertEquals(room.getString(R.string.live_streaming_viewer_btn_following), info.binding.btnFollow.getText().toString());
        // One second after the follow succeeds the "following" button is expected to be gone.
        idleFor(1000);
        assertEquals(View.GONE, info.binding.btnFollow.getVisibility());

        CleanableLayout clean = (CleanableLayout) pageView(room, R.id.live_clean_layout);
        FlowLikeLayout likes = (FlowLikeLayout) pageView(room, R.id.live_flow_like);
        // One tap on the clean layout is expected to add exactly one visible like view.
        clean.performClick();
        assertEquals(1, likes.getChildCount());
        assertEquals(View.VISIBLE, likes.getChildAt(0).getVisibility());

        pageView(room, R.id.tv_live_clean_mode).performClick();
        // 300 ms of looper time is enough for the info view to fade to alpha 0 and for the resume
        // button to appear; the resume tap reverses both within the same time.
        idleFor(300);
        assertEquals(0f, info.getAlpha(), 0f);
        assertEquals(View.VISIBLE, pageView(room, R.id.iv_resume_btn).getVisibility());
        pageView(room, R.id.iv_resume_btn).performClick();
        idleFor(300);
        assertEquals(1f, info.getAlpha(), 0f);
        assertEquals(View.GONE, pageView(room, R.id.iv_resume_btn).getVisibility());

        BottomSwipeGuideView guide = (BottomSwipeGuideView) pageView(room, R.id.live_bottom_swipe_guide);
        // The guide shows 3 s after the room's bind, for 4 s; the room's start may already have used some of that time.
        for (int i = 0; i < 40 && guide.getVisibility() != View.VISIBLE; i++) {
            // At most 40 steps of 100 ms, that is 4 s; the loop stops as soon as the guide is
            // visible so the clock does not run into the end of its showing.
            idleFor(100);
        }
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertTrue(ImageLoader.getInstance().getStore().swipeGuideShown.get(UserIdUtils.getUserId()));
        // Even with canShow forced back to true, running showRunnable again leaves the guide
        // hidden, so the per-user flag recorded in the store is what keeps it to a single showing.
        guide.hideGuide();
        guide.canShow = true;
        guide.showRunnable.run();
        assertEquals(View.GONE, guide.getVisibility());
    }

    @Test
    public void aLoggedOutOrFailedFollowSendsNothingOrKeepsTheButtonToFollow() throws Exception {
        // The follow request fails with a 500, while the status request still reports "not
        // followed".
        answer(NOT_FOLLOWED, new MockResponse().setResponseCode(500));
        LiveStreamingAudienceActivity room = openRoom();
        await(() -> pageView(room, R.id.btn_follow) != null && pageView(room, R.id.btn_follow).getVisibility() == View.VISIBLE);
        AudienceInfoView info = (AudienceInfoView) pageView(room, R.id.live_audience_info);

        info.binding.btnFollow.performClick();
        // Without a logged-in user the tap starts the login activity and leaves the state
        // untouched.
        Intent login = shadowOf(room).getNextStartedActivity();
        assertEquals("com.dalveren.app.ui.auth2.login.LoginAccountActivity_", login.getComponent().getClassName());
        assertEquals(FollowState.NOT_FOLLOW, info.followingStatus);

        logIn();
        info.binding.btnFollow.performClick();
        // Right after the tap, before any idling, the state is LOADING and the button refuses
        // clicks.
        assertEquals(FollowState.LOADING, info.followingStatus);
        assertFalse(info.binding.btnFollow.isClickable());
        // After the 500 the state falls back to NOT_FOLLOW, and the button becomes clickable again
        // with its spinner hidden.
        await(() -> info.followingStatus == FollowState.NOT_FOLLOW);
        assertTrue(info.binding.btnFollow.isClickable());
        assertEquals(View.GONE, info.binding.pbFollowLoading.getVisibility());
    }

    @Test
    public void cleanModeHoldsThePopUpsUntilItEndsAndBubblesWaitForTheirPage() {
        List<String> shown = new ArrayList<>();
        // cleanMode is static and shared across tests; while it is true the three shows are held,
        // so none has run yet. It is set back to false before the test ends.
        PriorityManager.cleanMode = true;
        PriorityManager.show(() -> shown.add("a"), true);
        PriorityManager.show(() -> shown.add("b"), true);
        PriorityManager.show(() -> shown.add("c"), true);
        assertTrue(shown.isEmpty());
        PriorityManager.cleanMode = false;
        // Worked case: a, b and c are pending; after resume with "tip" and 1 and an idle, the list
        // must read tip then a, so b and c stay held.
        PriorityManager.resume(() -> shown.add("tip"), 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("tip", "a"), shown);
        // Clearing drops the held b and c, so resume(null, 5) has nothing left to show and the
        // count stays at 2.
        PriorityManager.clearPending();
        PriorityManager.resume(null, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shown.size());

        BubbleManager bubbles = BubbleManager.getInstance();
        List<Integer> types = new ArrayList<>();
        // With no shower set, the dispatch below must lose nothing, because the later dispatches
        // still show the queued bubbles.
        bubbles.setShower(null);
        bubbles.submit(new BubbleInfo(4));
        bubbles.submit(new BubbleInfo(4));
        bubbles.submit(new BubbleInfo(2));
        bubbles.dispatch();
        bubbles.setShower(info -> types.add(info.getType()));
        bubbles.dispatch();
        bubbles.dispatch();
        bubbles.dispatch();
        // Three dispatches yield only two entries, so the second type-4 bubble is never shown and
        // the type-2 bubble follows the first one.
        assertEquals(Arrays.asList(4, 2), types);
        // The singleton keeps its shower after the test, so it is cleared to stop later code from
        // writing into this list.
        bubbles.setShower(null);
    }
}
