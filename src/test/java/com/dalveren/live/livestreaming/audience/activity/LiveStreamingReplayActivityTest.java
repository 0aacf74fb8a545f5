/*
 * Runs the replay activity under Robolectric against a local MockWebServer named through
 * "live.server.url". The server gives the replay path a chosen answer and every other path 404.
 * Each test builds the activity from Gson-encoded replay params and idles the main looper until
 * the replay page's title or error view is filled. It then checks the request, the page's text,
 * its player or its error. The last test also feeds clip JSON into the activity and reopens the
 * page with the cart extra.
 */
package com.dalveren.live.livestreaming.audience.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.entity.param.AudienceReplayPageParams;
import com.dalveren.live.livestreaming.audience.fragment.AudienceReplayFragment;
import com.dalveren.live.network.NetworkException;
import com.dalveren.video_player.view.MmcVideoView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingReplayActivityTest {
    /**
     * A new instance, and so a new server, for each test method.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before setup() so that the activity's requests reach this server; tearDown clears it
        // along with shutting the server down.
        System.setProperty("live.server.url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("live.server.url");
        server.shutdown();
    }

    /** The live server answers the replay request with the given answer, anything else with 404. */
    private void answerReplay(final MockResponse replay) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The query is ignored by the prefix match, so
                // "/live/replay?session_id=42&record_id=9" gets the replay answer.
                return request.getPath().startsWith("/live/replay") ? replay : new MockResponse().setResponseCode(404);
            }
        });
    }

    private static Intent replayIntent(AudienceReplayPageParams params) {
        return new Intent(RuntimeEnvironment.getApplication(), LiveStreamingReplayActivity.class)
            .putExtra(AudienceBaseActivity.EXTRA_PARAMS, new Gson().toJson(params));
    }

    /** Idles the main thread until the replay page has its answer from the server. */
    private static AudienceReplayFragment awaitReplay(LiveStreamingReplayActivity activity, int viewId) throws Exception {
        // Up to 250 rounds of idling and a 20 ms sleep, about five seconds; the answer is applied
        // only when the main looper runs it.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The cast assumes the current fragment is the replay page. It is null before it
            // attaches, and binding is null before its view exists; both keep the loop waiting.
            AudienceReplayFragment fragment = (AudienceReplayFragment) activity.getCurrentLsFragment();
            if (fragment != null && fragment.binding != null
                && fragment.binding.root.findViewById(viewId).getVisibility() == View.VISIBLE
                && ((TextView) fragment.binding.root.findViewById(viewId)).length() > 0) {
                return fragment;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the replay page showed nothing");
    }

    @Test
    public void opensFromItsIntentAndShowsAndPlaysTheSession() throws Exception {
        answerReplay(new MockResponse().setBody(
            "{\"err_code\":0,\"data\":{\"session_id\":42,\"title\":\"Spring sale\",\"streamer_id\":7,\"nickname\":\"Ana\","
                + "\"record_url\":\"http://127.0.0.1/record/42.m3u8\"}}"));
        // 42 and 9 are the session and record ids that the asserted request carries as session_id
        // and record_id.
        AudienceReplayPageParams params = new AudienceReplayPageParams(7, 42, "", 9, "", "home_tab", "", 0, 0, "", false);

        LiveStreamingReplayActivity activity =
            Robolectric.buildActivity(LiveStreamingReplayActivity.class, replayIntent(params)).setup().get();
        AudienceReplayFragment page = awaitReplay(activity, R.id.tv_replay_title);

        // Requests other than the replay request may come first; they get 404 and are skipped.
        RecordedRequest request = server.takeRequest();
        while (!request.getPath().startsWith("/live/replay")) {
            request = server.takeRequest();
        }
        assertEquals("/live/replay?session_id=42&record_id=9", request.getPath());
        assertEquals("Spring sale", page.binding.tvTitle.getText().toString());
        assertEquals("Ana", page.binding.tvAnchorName.getText().toString());
        assertEquals(42L, activity.getReplayParams().sessionId);
        assertEquals("http://127.0.0.1/record/42.m3u8", page.player.playUrl);
        assertTrue(activity.isSessionPlaying());
        // The record plays in the page's video layout, through the player the replay page keeps.
        assertSame(activity.player, page.player);
        assertTrue(page.player.view instanceof MmcVideoView);
        // The player's view must be the one held by the page's player container and attached to a
        // window, not merely created.
        assertSame(page.player.view, page.binding.playerContainer.getPlayerView());
        assertTrue(page.player.view.isAttachedToWindow());
    }

    @Test
    public void aRefusedRequestShowsTheErrorAndPlaysNothing() throws Exception {
        // A business error code in a normal 200 body.
        answerReplay(new MockResponse().setBody("{\"err_code\":1001,\"err_msg\":\"replay removed\"}"));
        AudienceReplayPageParams params = new AudienceReplayPageParams(7, 42, "", 9, "", "home_tab", "", 0, 0, "", false);

        LiveStreamingReplayActivity activity =
            Robolectric.buildActivity(LiveStreamingReplayActivity.class, replayIntent(params)).setup().get();
        AudienceReplayFragment page = awaitReplay(activity, R.id.tv_replay_error);

        assertEquals(activity.getString(R.string.live_streaming_replay_load_failed), page.binding.tvReplayError.getText().toString());
        // The refusal reaches the page as NetworkException.BizFailure, carrying the body's
        // err_code 1001 and err_msg.
        assertTrue(page.lastError instanceof NetworkException.BizFailure);
        assertEquals(1001, ((NetworkException) page.lastError).errorCode);
        assertEquals("replay removed", ((NetworkException) page.lastError).errorMessage);
        assertEquals(false, activity.isSessionPlaying());
    }

    @Test
    public void aClipMovesTheRecordAndTheCartExtraShowsTheCartOverTheReusedPage() throws Exception {
        // This body has "code" instead of "err_code", and the page still fills its title from it.
        answerReplay(new MockResponse().setBody("{\"code\":0,\"data\":{\"session_id\":42,\"title\":\"Spring sale\",\"record_url\":\"http://127.0.0.1/r.m3u8\"}}"));
        AudienceReplayPageParams params = new AudienceReplayPageParams(7, 42, "", 9, "", "home_tab", "", 0, 0, "", false);
        LiveStreamingReplayActivity activity =
            Robolectric.buildActivity(LiveStreamingReplayActivity.class, replayIntent(params)).setup().get();
        AudienceReplayFragment page = awaitReplay(activity, R.id.tv_replay_title);

        // A malformed clip changes nothing; a clip with id and offset moves the record to the offset.
        activity.handleClipJson("{\"clipId\":5}");
        // A clip with no offset sets no current clip.
        assertEquals(null, page.clipReplayController.current);
        // The panel is made visible by hand first; after the valid clip its height is
        // MATCH_PARENT.
        page.binding.clipPanel.setVisibility(View.VISIBLE);
        activity.handleClipJson("{\"clipId\":5,\"offset\":30}");
        assertEquals(5L, page.clipReplayController.current.clipId);
        // Offset 30 goes unchanged to the player's seekOffset, and clipId 5 becomes the current
        // clip.
        assertEquals(30, page.player.seekOffset);
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, page.binding.clipPanel.getLayoutParams().height);

        // Reopening asks for the page again with the cart extra; the reused page then shows the cart.
        LiveStreamingReplayActivity.openReplay(activity, true, LiveStreamingReplayActivity.class);
        // openReplay only records the intent; the test delivers it to the existing page by calling
        // onNewIntent itself.
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        assertTrue(reopen.getBooleanExtra("cart_panel_showing", false));
        // Exactly CLEAR_TOP together with SINGLE_TOP, which makes the running page receive the
        // intent through onNewIntent rather than a new page being created.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, reopen.getFlags());
        final android.app.Activity[] shownOver = new android.app.Activity[1];
        // Swaps the SDK's cart module for a lambda that records the activity the cart is shown
        // over. The finally block puts back null even if onNewIntent throws, so the hook does not
        // outlive this test.
        com.dalveren.sdk.ShopeeSdk.instance.cartModule = a -> shownOver[0] = a;
        try {
            activity.onNewIntent(reopen);
        } finally {
            com.dalveren.sdk.ShopeeSdk.instance.cartModule = null;
        }
        // The cart extra made the reused page show the cart over itself.
        assertEquals(activity, shownOver[0]);
    }
}
