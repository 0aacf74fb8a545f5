/*
 * Tests the audience side: a full room built against a MockWebServer shows chat, the pinned
 * comment, the ad and the lucky draw box, while the pinned comment and column checks run on views
 * built directly. setUp starts the server and points the live.server.url property at it before any
 * room is made. Every room opened goes through track, so that tearDown can pause it before the
 * property is cleared, the experiment values are emptied and the server stops.
 */
package com.dalveren.live.livestreaming.audience;

import org.robolectric.android.controller.ActivityController;
import android.app.Activity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.activity.LiveStreamingAudienceActivity;
import com.dalveren.live.livestreaming.audience.coin.view.CoinView;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.flexbox.LiveFlexboxLayout;
import com.dalveren.live.livestreaming.audience.fragment.AudienceLiveFragment;
import com.dalveren.live.livestreaming.audience.luckydraw.LegacyLuckyDrawView;
import com.dalveren.live.livestreaming.feature.ad.AdView;
import com.dalveren.live.livestreaming.feature.ad.entity.AdInfoEntity;
import com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuOptEntity;
import com.dalveren.live.livestreaming.feature.danmaku.entity.HighLightEntity;
import com.dalveren.live.livestreaming.feature.danmaku.view.PublicScreenView;
import com.dalveren.live.livestreaming.feature.luckydraw.LuckyDrawState;
import com.dalveren.live.livewrapper.abtest.LiveAbTestHelper;
import com.dalveren.liveimsdk.custom.network.CustomNetworkManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AudienceControllerTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("live.server.url", server.url("/").toString());
        // The static network manager instance is cleared so each test starts without one left by
        // an earlier test.
        CustomNetworkManager.instance = null;
    }

    /** The rooms a test opens: paused after it, so their chat pulls stop. */
    private final List<ActivityController<?>> rooms = new ArrayList<>();

    /**
     * Returns its argument so the call can be chained into setup().
     */
    private <T extends Activity> ActivityController<T> track(ActivityController<T> room) {
        rooms.add(room);
        return room;
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> room : rooms) {
            try {
                // A room whose pause throws must not stop the other rooms from being paused or the
                // server from shutting down.
                room.pause();
            } catch (RuntimeException alreadyPaused) {
            }
        }
        System.clearProperty("live.server.url");
        // Experiment values set through LiveAbTestHelper.update in a test are replaced by an empty
        // map afterwards.
        LiveAbTestHelper.update(Collections.emptyMap());
        server.shutdown();
    }

    @Test
    public void theRoomShowsItsChatPinnedCommentAndColumnFromTheLiveServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/live/session")) {
                    return new MockResponse().setBody("{\"err_code\":0,\"data\":{\"session_id\":42,\"title\":\"Spring sale\","
                        + "\"streamer_id\":7,\"nickname\":\"Ana\",\"status\":1,\"play_url\":\"http://127.0.0.1/42.flv\","
                        + "\"pinned_comment\":{\"id\":3,\"uid\":9,\"nickname\":\"Bo\",\"content\":\"Free shipping today\"}}}");
                } else if (path.startsWith("/live/im/messages?after=0")) {
                    return new MockResponse().setBody("[{\"id\":1,\"content\":\"Hello room\"}]");
                } else if (path.startsWith("/live/ad")) {
                    return new MockResponse().setBody("{\"err_code\":0,\"data\":{\"ad_id\":1,\"title\":\"Lamps -20%\"}}");
                } else if (path.startsWith("/live/lucky_draw")) {
                    return new MockResponse().setBody("{\"err_code\":0,\"data\":{\"type\":1,\"state\":2,"
                        + "\"playing_count\":12,\"left_count\":3}}");
                } else if (path.startsWith("/live/im/messages")) {
                    return new MockResponse().setBody("[]");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamingAudienceActivity.class)
            .putExtra(AudienceBaseActivity.EXTRA_PARAMS, new Gson().toJson(new AudiencePageParams(42, "", "", "live_tab")));
        LiveStreamingAudienceActivity room = track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, intent)).setup().get();

        PublicScreenView screen = null;
        LiveFlexboxLayout column = null;
        // Up to 500 rounds of 20 ms, about 10 s; the loop breaks once chat has a line and the ad
        // and lucky draw boxes are visible, and if that never happens the assertions below fail
        // instead.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The fragment and its view can appear a few rounds after setup, so both are checked
            // before views are looked up.
            if (room.getCurrentFragment() instanceof AudienceLiveFragment && room.getCurrentFragment().getView() != null) {
                View root = room.getCurrentFragment().getView();
                screen = root.findViewById(R.id.public_screen);
                column = root.findViewById(R.id.live_flexbox);
                if (screen.binding.publicScreenComments.getChildCount() > 0
                    && column.getAdView().getVisibility() == View.VISIBLE
                    && column.getLuckyDrawView().getView().getVisibility() == View.VISIBLE) {
                    break;
                }
            }
            Thread.sleep(20);
        }

        assertEquals("Hello room", ((TextView) screen.binding.publicScreenComments.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, screen.binding.seeMoreTextView.getVisibility());
        assertEquals(9L, screen.pinPresenter.pinnedComment.getUid());
        assertEquals(7L, screen.hostId);
        assertEquals(PublicScreenView.LIVE_MODE_AUDIENCE, screen.liveMode);
        assertEquals("Lamps -20%", column.getAdView().tvTitle.getText().toString());
        LegacyLuckyDrawView draw = (LegacyLuckyDrawView) column.getLuckyDrawView();
        // State 2 with playing_count 12 in the server answer shows as ANCHOR_PLAYING with a label
        // containing 12 plays.
        assertEquals(LuckyDrawState.ANCHOR_PLAYING, draw.state);
        assertTrue(draw.tvState.getText().toString(), draw.tvState.getText().toString().contains("12 plays"));
        // The coins request was refused: its box stays hidden.
        assertEquals(View.GONE, column.getCoinView(false, false).getVisibility());
        // The ad box must be a direct child of the column.
        assertSame(column, column.getAdView().getParent());
    }

    private static DanmakuOptEntity comment(long uid) {
        DanmakuOptEntity comment = new DanmakuOptEntity();
        comment.id = 3;
        comment.uid = uid;
        comment.nickname = "Bo";
        comment.content = "Free shipping today";
        return comment;
    }

    private static void tapPinned(PublicScreenView screen) {
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (5, 5) on the pinned comment view is what tapPinned counts as a tap.
        screen.binding.seeMoreTextView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void thePinnedCommentIsTakenDownByTheStreamerOrAModeratorNotByAViewer() {
        PublicScreenView screen = new PublicScreenView(RuntimeEnvironment.getApplication(), null);
        List<HighLightEntity> highLights = new ArrayList<>();
        // Collects each highlight change so the order, true then false, can be checked.
        screen.setHighLightCallback(highLights::add);
        AudienceController controller = new AudienceController();
        screen.audienceController = controller;
        screen.hostId = 7;

        screen.liveMode = PublicScreenView.LIVE_MODE_AUDIENCE;
        // As a viewer without permissions, the tap keeps the pinned comment from uid 9.
        screen.pinComment(comment(9));
        tapPinned(screen);
        assertEquals(9L, screen.pinPresenter.pinnedComment.getUid());

        // Granting op_comment lets the same viewer's tap take it down: the comment is cleared, its
        // view hidden, and the highlight goes on and then off.
        controller.moderatorController.setPermissions(Collections.singletonList("op_comment"));
        tapPinned(screen);
        assertNull(screen.pinPresenter.pinnedComment);
        assertEquals(View.GONE, screen.binding.seeMoreTextView.getVisibility());
        assertTrue(highLights.get(0).highLight);
        assertEquals(false, highLights.get(1).highLight);

        screen.liveMode = PublicScreenView.LIVE_MODE_ANCHOR;
        screen.pinComment(comment(9));
        // In streamer mode a tap during the pin animation is ignored; once pinAnimating is false
        // the tap takes the comment down.
        screen.pinAnimating = true;
        tapPinned(screen);
        assertEquals(9L, screen.pinPresenter.pinnedComment.getUid());
        screen.pinAnimating = false;
        tapPinned(screen);
        assertNull(screen.pinPresenter.pinnedComment);
    }

    @Test
    public void theColumnStacksItsShownBoxesWithTheAdFirstUnderTheFlexboxExperiment() {
        // 8 dp in pixels at the system density: the gap expected between stacked boxes.
        int gap = (int) (8 * android.content.res.Resources.getSystem().getDisplayMetrics().density);
        for (boolean flexbox : new boolean[] {false, true}) {
            // Runs the same layout once with the live_flexbox experiment off and once on, building
            // a new column after each update.
            LiveAbTestHelper.update(Collections.singletonMap("live_flexbox", flexbox ? "1" : "0"));
            LiveFlexboxLayout column = new LiveFlexboxLayout(RuntimeEnvironment.getApplication(), null);
            AdInfoEntity ad = new AdInfoEntity();
            ad.title = "Lamps -20%";
            AdView adView = column.getAdView();
            adView.bind(ad);
            CoinView coinView = (CoinView) column.getCoinView(false, false);
            coinView.setCoins(5);
            // The ad and coin boxes get content before relayout, so both are laid out as shown
            // boxes.
            column.relayout(Configuration.ORIENTATION_PORTRAIT, true, 0);

            ConstraintLayout.LayoutParams adParams = (ConstraintLayout.LayoutParams) adView.getLayoutParams();
            ConstraintLayout.LayoutParams coinParams = (ConstraintLayout.LayoutParams) coinView.getLayoutParams();
            // On: the ad sits at the parent's top with no margin and the coin box follows under it
            // with the gap. Off: the coin box is at the top and the ad follows the lucky draw box
            // with the gap.
            if (flexbox) {
                assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, adParams.topToTop);
                assertEquals(0, adParams.topMargin);
                assertEquals(R.id.box_view_ad, coinParams.topToBottom);
                assertEquals(gap, coinParams.topMargin);
            } else {
                assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, coinParams.topToTop);
                assertEquals(0, coinParams.topMargin);
                assertEquals(R.id.box_view_lucky_draw, adParams.topToBottom);
                assertEquals(gap, adParams.topMargin);
            }
            // Six children either way; the experiment changes constraints, not the set of boxes.
            assertEquals(6, column.getChildCount());
        }
    }
}
