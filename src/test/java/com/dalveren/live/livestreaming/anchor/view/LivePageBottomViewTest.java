/*
 * Exercises the streamer page's bottom bar: its entrances open their panels or dialogs, the
 * all-features badge is worked out from the items' counts, new-feature marks clear once seen, the
 * green screen panel is built once, the straw layer picks a colour and a session preview adds the
 * lucky draw entrance. Each test gets a page built in openStreamerPage. BottomFeatureItem
 * constants carry badge, text mark and shown state from test to test, so resetFeatures puts them
 * back after each. Static switches and the SDK navigator replaced inside a test are restored in
 * finally blocks.
 */
package com.dalveren.live.livestreaming.anchor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.dalveren.live.livestreaming.anchor.LiveStreamingAnchorActivity;
import com.dalveren.live.livestreaming.anchor.network.view.AnchorNetworkStatusDialogFragment;
import com.dalveren.live.livestreaming.common.view.input.InputDialog;
import com.dalveren.live.livestreaming.feature.bottomview.BottomFeatureItem;
import com.dalveren.live.livestreaming.feature.bottomview.allpanel.AllPanelFragment2;
import com.dalveren.live.livestreaming.feature.mediaeffect.MediaEffectManager;
import com.dalveren.live.livestreaming.route.LiveRouter;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.modules.ui.navigator.NavigationPath;
import com.dalveren.sdk.modules.ui.navigator.Navigator;
import com.dalveren.sz.mediasdk.greenscreen.GreenScreenState;
import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;
import com.dalveren.sz.mediasdk.live.greenscreen.SSZGreenScreenManager;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.GreenScreenBridge;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.SSZMediaLogicBridge;
import com.dalveren.sz.mediasdk.live.straw.SSZStrawRecord;
import com.dalveren.sz.mediasdk.live.straw.StrawLayer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LivePageBottomViewTest {
    private LiveStreamingAnchorActivity page;

    @Before
    public void openStreamerPage() {
        Application application = RuntimeEnvironment.getApplication();
        LiveWrapperConstants.application = application;
        Intent intent = new Intent(application, LiveStreamingAnchorActivity.class)
            .putExtra(LiveStreamingAnchorActivity.EXTRA_SESSION_ID, 42L);
        page = Robolectric.buildActivity(LiveStreamingAnchorActivity.class, intent).setup().visible().get();
        // Lets work the page posts during startup run for 50 ms of looper time before any test
        // touches the bar.
        idle();
    }

    @After
    public void resetFeatures() {
        for (BottomFeatureItem item : BottomFeatureItem.values()) {
            // The badge test reads -1 as no badge, 0 as a plain mark and values above 0 as a
            // count.
            item.setBadgeCount(-1);
            item.setTextMark("");
            item.setShown(true);
        }
    }

    private static void idle() {
        // idleFor advances the paused clock by 50 ms and runs whatever becomes due, delayed posts
        // included, unlike a plain idle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void barButtonsOpenTheirPanelsAndCallThePage() {
        LivePageBottomView bar = page.binding.bottomView;
        // The bar starts in preview mode; the coin and beauty checks run there, before
        // switchToLiveMode.
        assertTrue(bar.isPreview());

        final int[] coinTaps = {0};
        bar.setAnchorCoinsSettingEntrance(new EntranceCallback() {
            @Override
            public void onShowPanel(int screenHeight, int overlayHeight) {
            }

            @Override
            public void onClick() {
                coinTaps[0]++;
            }
        });
        bar.getItemView(BottomFeatureItem.COIN).performClick();
        assertEquals(1, coinTaps[0]);

        // On the old media SDK the beauty entrance opens the level dialog and hides the bar.
        bar.getItemView(BottomFeatureItem.BEAUTIFY).performClick();
        // The beauty dialog goes through the framework FragmentManager, not the support one, so
        // its pending transaction is run explicitly before the lookup by tag.
        page.getFragmentManager().executePendingTransactions();
        assertTrue(page.getFragmentManager().findFragmentByTag("tag") instanceof BeautifyLevelDialog);
        assertEquals(View.INVISIBLE, bar.getVisibility());

        // In the room the bar shows the room's entrances: all features, and the comment box.
        bar.switchToLiveMode();
        idle();
        bar.getItemView(BottomFeatureItem.ALL).performClick();
        idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("allPanel") instanceof AllPanelFragment2);
        bar.getItemView(BottomFeatureItem.COMMENT).performClick();
        // The comment box is a Dialog, not a fragment, so it is found through ShadowDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InputDialog);

        // The network status badge sits outside the bar but opens its dialog under the
        // network_status tag.
        page.binding.statusView.performClick();
        idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("network_status")
            instanceof AnchorNetworkStatusDialogFragment);
    }

    @Test
    public void allBadgeSumsTheCountsUnlessAnIntroRequestWaitsAndClearsOnceTheAllPanelWasSeen() {
        LivePageBottomView bar = page.binding.bottomView;
        BottomFeatureItem.COIN.setBadgeCount(2);
        bar.refreshBadges();
        assertEquals(2, BottomFeatureItem.ALL.getBadgeCount());

        // The session's intro requests were not seen yet: a plain mark instead of the count.
        bar.refreshIntroRequestBadge();
        // Once intro requests wait unseen, ALL drops from the count of 2 to the plain mark 0, and
        // showing that panel brings the sum of 2 back.
        assertEquals(0, BottomFeatureItem.ALL.getBadgeCount());
        bar.showIntroRequestPanel();
        assertEquals(2, BottomFeatureItem.ALL.getBadgeCount());

        // With no counts the unseen all panel keeps a plain mark, until it is opened once.
        BottomFeatureItem.COIN.setBadgeCount(-1);
        bar.refreshBadges();
        // No counts remain, yet ALL shows 0 because the all panel has not been opened; after
        // showAllPanel it falls to -1.
        assertEquals(0, BottomFeatureItem.ALL.getBadgeCount());
        bar.showAllPanel();
        bar.refreshBadges();
        assertEquals(-1, BottomFeatureItem.ALL.getBadgeCount());
    }

    @Test
    public void newFeatureIsMarkedUntilItIsOpened() {
        LivePageBottomView bar = page.binding.bottomView;
        // newTagCodes holds item codes; adding the code of BLOCK_KEYWORDS makes switchToLiveMode
        // give it the new label as its text mark.
        bar.newTagCodes.add(BottomFeatureItem.BLOCK_KEYWORDS.getMCode());
        bar.switchToLiveMode();
        assertEquals(page.getString(com.dalveren.br.R.string.live_streaming_greenscreen_guide_new),
            BottomFeatureItem.BLOCK_KEYWORDS.getTextMark());

        bar.showBlockKeywords();
        assertEquals("", BottomFeatureItem.BLOCK_KEYWORDS.getTextMark());
        // A second switch after the feature was opened must not bring the mark back.
        bar.switchToLiveMode();
        assertEquals("", BottomFeatureItem.BLOCK_KEYWORDS.getTextMark());
    }

    @Test
    public void greenScreenEntranceBuildsItsPanelInTheContainerOnceAndShowsIt() {
        // Static flags, so they are reset in finally; the beauty test relies on the old media SDK
        // path being the default.
        AbTestConfig.isNewMediaSdk = true;
        AbTestConfig.greenScreenEnabled = true;
        try {
            FrameLayout container = new FrameLayout(page);
            page.binding.getRoot().addView(container);
            SSZMediaLogicBridge bridge = new SSZMediaLogicBridge(new SSZMediaLogicBridge.EffectConfig("live", "live", "anchor"));
            SSZGreenScreenManager.Params params = new SSZGreenScreenManager.Params();
            params.businessId = "live";
            params.scene = "live";
            params.logicBridge = bridge;
            // The bridge and manager are linked both ways before MediaEffectManager is set up with
            // the bridge, which is how the bar's call ends up building its panel in this
            // container.
            bridge.greenScreenBridge = new GreenScreenBridge();
            SSZGreenScreenManager manager = new SSZGreenScreenManager(container, params, true);
            bridge.greenScreenBridge.manager = manager;
            MediaEffectManager.getInstance().setUp(bridge, null);

            LivePageBottomView bar = page.binding.bottomView;
            bar.showGreenScreenPanel();
            SSZGreenScreenPanel panel = manager.panel;
            assertNotNull(panel);
            assertSame(container, panel.getParent());
            assertTrue(GreenScreenState.isLiveBefore);
            assertNotNull(panel.bottomBar);

            // Calling again must reuse the panel rather than add another, leaving the container
            // with one child.
            bar.showGreenScreenPanel();
            assertSame(panel, manager.panel);
            assertEquals(1, container.getChildCount());
        } finally {
            AbTestConfig.isNewMediaSdk = false;
            AbTestConfig.greenScreenEnabled = false;
            MediaEffectManager.getInstance().release();
        }
    }

    @Test
    public void aStrawTapReleasedPastTheLayersEdgePicksTheEdgeColour() {
        StrawLayer layer = new StrawLayer(page);
        // Laid out at 100 by 100 px while the frame is 10 by 10, so the layer has to map touch
        // points onto the smaller frame.
        layer.layout(0, 0, 100, 100);
        Bitmap picture = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Only pixel (9, 4) in the last column is set; every other pixel of a new ARGB_8888 bitmap
        // is 0.
        picture.setPixel(9, 4, 0xFF00FF00);
        layer.setFrame(picture);
        SSZStrawRecord record = new SSZStrawRecord();
        layer.show(record);

        // The finger is lifted at x 130, 30 px past the layer's right edge, with no down event;
        // the expected colour can only come from the set pixel in the edge column.
        layer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 130f, 50f, 0));
        assertEquals("#00FF00FF", record.getColorHex());
    }

    @Test
    public void theSessionPreviewShowsTheLuckyDrawEntranceWhichOpensTheDrawPage() {
        // Without a preview the page has no draw types: no lucky draw in the room's all panel.
        page.binding.bottomView.switchToLiveMode();
        assertFalse(BottomFeatureItem.LUCKY_DRAW.isShown());

        final List<String> pushed = new ArrayList<>();
        // The SDK's navigator is a static field; the one in place is kept and put back in finally
        // so other tests use it.
        Navigator appNavigator = ShopeeSdk.modules.navigator;
        ShopeeSdk.modules.navigator = new Navigator() {
            @Override
            public void push(Activity activity, NavigationPath path, JsonObject data) {
                pushed.add(path.path + " " + data);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        };
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamingAnchorActivity.class)
                .putExtra(LiveStreamingAnchorActivity.EXTRA_SESSION_ID, 42L)
                .putExtra(LiveStreamingAnchorActivity.EXTRA_PREVIEW,
                    "{\"session\":{\"session_id\":42,\"items_cnt\":3},\"available_draw_type\":[1]}");
            LiveStreamingAnchorActivity streamer =
                Robolectric.buildActivity(LiveStreamingAnchorActivity.class, intent).setup().visible().get();
            idle();
            LivePageBottomView bar = streamer.binding.bottomView;
            assertEquals("3", bar.getProductView().getText().toString());
            bar.switchToLiveMode();
            bar.showAllPanel();
            idle();
            AllPanelFragment2 panel = (AllPanelFragment2) streamer.getSupportFragmentManager().findFragmentByTag("allPanel");
            panel.getView().findViewWithTag(BottomFeatureItem.LUCKY_DRAW.getMCode()).performClick();
            // The pushed path is the lucky draw route with a JSON body of session id 42 and
            // draw_types [1], both taken from the preview.
            assertEquals(Collections.singletonList(LiveRouter.LUCKY_DRAW_PATH + " {\"session_id\":42,\"draw_types\":[1]}"),
                pushed);
        } finally {
            ShopeeSdk.modules.navigator = appNavigator;
        }
    }
}
