/*
 * Hosts the replay audience screen. onCreate parses replay params from the intent, builds a
 * ReplayPagerController over the CubePager and sets the "replay" scene. The other AudienceHost
 * methods either return fixed values for this page or read from the pager, AbTestConfig or the
 * shared ReplayCache. onResume sends one show-tracking event each time needsReplayTrack is armed.
 * onDestroy releases the session manager and clears the cached params, and the session-count
 * callbacks close the screen when no sessions are left to show.
 */
package com.dalveren.live.livestreaming.audience.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.l0;

import com.alibaba.fastjson.serializer.h0;
import com.facebook.login.k;
import com.google.android.play.core.assetpacks.x0;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.cache.ReplayCache;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.entity.param.AudienceReplayPageParams;
import com.dalveren.live.livestreaming.audience.fragment.AudienceBaseFragment;
import com.dalveren.live.livestreaming.audience.fragment.AudienceLiveFragment;
import com.dalveren.live.livestreaming.audience.fragment.AudienceReplayFragment;
import com.dalveren.live.livestreaming.audience.fragment.AudienceTabFragment;
import com.dalveren.live.livestreaming.audience.view.viewpager.CubePageItem;
import com.dalveren.live.livestreaming.audience.view.viewpager.CubePager;
import com.dalveren.live.livestreaming.audience.view.viewpager.ReplayPagerController;
import com.dalveren.live.livestreaming.feature.floatwindow.service.FloatVideoService;
import com.dalveren.live.livestreaming.feature.lptab.SessionListReplayNewManager;
import com.dalveren.live.livestreaming.feature.lptab.api.LpTabLiveManager;
import com.dalveren.live.livestreaming.feature.lptab.api.PlaybackSessionManager;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManager;
import com.dalveren.live.livestreaming.feature.product.clip.entity.ClipSeekInfo;
import com.dalveren.live.livestreaming.feature.product.clip.replay.ClipReplayController;
import com.dalveren.live.livestreaming.feature.tracking.TrackingParamUtils;
import com.dalveren.live.livestreaming.feature.tracking.TrackingReporter;
import com.dalveren.live.livestreaming.player.PlayerViewHolder;
import com.dalveren.live.livestreaming.util.SessionSourceUtils;
import com.dalveren.live.livestreaming.util.TraceIdGenerator;
import com.dalveren.live.livestreaming.util.TrackingSessionHolder;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.live.livewrapper.utils.SceneUtils;
import com.dalveren.sdk.ShopeeSdk;

public class LiveStreamingReplayActivity extends AudienceBaseActivity implements AudienceHost {

    /**
     * Dropped in onStop once the activity is finishing.
     */
    public PlayerViewHolder player;

    /**
     * When reopenRequested is true, clz is relaunched with CLEAR_TOP and SINGLE_TOP, so an
     * existing instance gets onNewIntent with "cart_panel_showing" and opens the cart panel
     * itself. When it is false, the cart panel opens directly over the given context.
     */
    public static void openReplay(Activity context, boolean reopenRequested, Class<?> clz) {
        if (reopenRequested) {
            Intent intent = new Intent(context, clz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("cart_panel_showing", true);
            context.startActivity(intent);
        } else {
            ShopeeSdk.instance.cartModule.showCartPanel(context);
        }
    }

    @Override
    public final void reopenReplay() {
        openReplay(this, reopenRequested, LiveStreamingReplayActivity.class);
    }

    @Override
    public final boolean isSessionPlaying() {
        // Only a PlaybackSessionManager can report playback; any other manager, or none, yields
        // false.
        if (getCurrentSessionManager() instanceof PlaybackSessionManager) {
            return ((PlaybackSessionManager) getCurrentSessionManager()).isPlaying();
        }

        return false;
    }

    @Override
    public final boolean isInMultiLive() {
        return false;
    }

    @Override
    public final int getListType() {
        return 2;
    }

    @Override
    public final LpTabLiveManager getLpTabLiveManager() {
        return null;
    }

    @Override
    public final AudiencePageParams getLiveParams() {
        // A new empty AudiencePageParams on every call, so callers get no shared live state from
        // this screen.
        return new AudiencePageParams();
    }

    @Override
    public final AudienceReplayPageParams getReplayParams() {
        AudienceReplayPageParams current = null;
        // If the pager is missing or the current page holds another param type, callers get
        // createEmptyObject() instead of null.
        if (pager != null && pager.getCurrentPageParam() instanceof AudienceReplayPageParams)
            current = (AudienceReplayPageParams) pager.getCurrentPageParam();
        return current == null ? AudienceReplayPageParams.createEmptyObject() : current;
    }

    @Override
    public final Object getCachedParams() {
        // Shared cache slot, also read by onResume and cleared in onDestroy.
        return ReplayCache.Holder.INSTANCE.replayParams;
    }

    @Override
    public final boolean isPipEnabled() {
        return AbTestConfig.pipEnabled;
    }

    @Override
    public final boolean isSwipeEnabled() {
        return AbTestConfig.swipeEnabled;
    }

    @Override
    public final boolean isKeepAliveEnabled() {
        return AbTestConfig.keepAliveEnabled;
    }

    @Override
    public final String getPageSource() {
        return "replay_page";
    }

    @Override
    public final void handleClipJson(String clipJson) {
        // Live fragments receive the raw JSON. Replay fragments parse "clipId" as a long and
        // "offset" as an int and seek the clip controller; for example {"clipId":12,"offset":3000}
        // becomes ClipSeekInfo(12, 3000). Malformed JSON or a missing key throws and is swallowed
        // by the catch below.
        AudienceBaseFragment lsFragment = getCurrentLsFragment();
        if (lsFragment != null) {
            if (lsFragment instanceof AudienceLiveFragment) {
                lsFragment.onClipJson(clipJson);
            } else if(lsFragment instanceof AudienceReplayFragment){
                AudienceReplayFragment replayFragment = (AudienceReplayFragment) lsFragment;
                try {
                    JsonObject clipData = JsonParser.parseString(clipJson).getAsJsonObject();
                    long clipId = clipData.get("clipId").getAsLong();
                    int offset = clipData.get("offset").getAsInt();
                    ClipReplayController clipController = replayFragment.clipReplayController;
                    if (clipController != null) {
                        clipController.seekTo(new ClipSeekInfo(clipId, offset));
                        boolean productPanelHidden = replayFragment.binding.productPanel.getVisibility() != View.VISIBLE;
                        // only refresh the layout when the clip panel is shown on its own
                        if (replayFragment.binding.clipPanel.getVisibility() == View.VISIBLE && productPanelHidden) {
                            replayFragment.updateClipLayout(true);
                            replayFragment.updateControllerVisibility(true);
                        }
                    }
                } catch (Throwable ignored) {}
            }
        }
    }

    @Override
    public final int getABTestSource() {
        return 1;
    }

    @Override
    public final String getItemBagFromSource() {
        return "rn_item_bag_replay";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed with an empty object as the default; the null check below still guards the field
        // reads.
        AudienceReplayPageParams replayParams = parseIntentParams(getIntent(), AudienceReplayPageParams.class, AudienceReplayPageParams.createEmptyObject());
        if (replayParams != null) {
            topTabsEnabled = TrackingParamUtils.isTrue(replayParams.is_top_tabs);
            shareUserId = replayParams.shareUserId;
            initSourceInfo(replayParams.getSource(), replayParams.shopId);
        }
        setContentView(R.layout.live_streaming_activity_audience_new);
        CubePager cubePager = findViewById(R.id.cube_pager);
        // The pager must exist before getReplayParams or getCurrentSessionManager can return real
        // data; both null-check it until then.
        pager = new ReplayPagerController(cubePager, this);
        // The parsed replay params seed the pager's first page.
        pager.setup(getSupportFragmentManager(), coinController, replayParams, null);
        anchorState = findViewById(R.id.global_rn_controller);
        SceneUtils.setScene("replay");
    }

    @Override
    public final void onPageReady() {
    }

    @Override
    public final void updateFragmentsPosition(int position) {
        // The position goes to the current page item when it is a base fragment. A tab fragment
        // also forwards it to its nested current live-streaming fragment.
        CubePageItem fragment = getCurrentPageItem();
        if (fragment instanceof AudienceBaseFragment) {
            ((AudienceBaseFragment) fragment).updatePosition(position);
        }

        if (fragment instanceof AudienceTabFragment) {
            AudienceBaseFragment lsFragment = getCurrentLsFragment();
            if (lsFragment != null) {
                lsFragment.updatePosition(position);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only a SessionListReplayNewManager is released here; other manager types are left as
        // they are.
        if (pager != null) {
            if (pager.getCurrentSessionManager() instanceof SessionListReplayNewManager) {
                ((SessionListReplayNewManager) pager.getCurrentSessionManager()).release();
            }
        }
        // Clearing the cache means a later replay screen does not read these params in onResume or
        // getCachedParams.
        ReplayCache.Holder.INSTANCE.replayParams = null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set only by openReplay; the default of false keeps ordinary new intents from opening the
        // cart panel.
        if (intent != null && intent.getBooleanExtra("cart_panel_showing", false)) {
            ShopeeSdk.instance.cartModule.showCartPanel(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is reset after the block, so only one event is sent per arming, even when the
        // cached object is not replay params.
        if (needsReplayTrack) {
            Object paramsObject = ReplayCache.Holder.INSTANCE.replayParams;
            if (paramsObject instanceof AudienceReplayPageParams) {
                AudienceReplayPageParams replayParams = ((AudienceReplayPageParams) paramsObject);
                if (replayParams.isClip()) {
                    long sessionId = replayParams.sessionId;
                    // Clips opened from an ongoing stream report the living session id; for
                    // example sessionId 100 and livingSessionId 200 give 200 as the streaming id.
                    if (replayParams.isFromOngoingWatchClipEntry()) {
                        sessionId = replayParams.livingSessionId;
                    }
                    String source = replayParams.getSource();
                    x0.h(source, "source");
                    // A new trace id is generated before each clip show event.
                    TrackingSessionHolder.getInstance().traceId = TraceIdGenerator.generate();
                    JsonObject trackingData = new JsonObject();
                    l0.e(replayParams.productItemId, trackingData, "itemid", replayParams.productShopId, "shopid", sessionId, "ctx_streaming_id");
                    trackingData.addProperty("streamer_id", replayParams.livingStreamerId);
                    trackingData.addProperty("clip_id", replayParams.clipId);
                    trackingData.addProperty("source_session_id", SessionSourceUtils.getSourceSessionId(this));
                    androidx.concurrent.futures.a.c(trackingData, "ctx_from_source", source, replayParams.livingSessionId, "pre_streaming_id");
                    k.c(replayParams.livingStreamerId, trackingData, "pre_streamer_id", replayParams.sessionId, "clip_streaming_id");
                    // Clip replays are reported as "action_ls_show" on "streaming_room_clip", with
                    // empty third and fourth arguments.
                    TrackingReporter.trackEvent(this,
                            "action_ls_show",
                            "streaming_room_clip",
                            "",
                            "",
                            trackingData
                    );
                } else {
                    // Non-clip replays pass uid, swipe location, session id, source and
                    // pass-through params to h0.I rather than building the JSON here.
                    h0.I(this,
                            replayParams.uid,
                            getSwipeLocationTrack(),
                            replayParams.sessionId,
                            replayParams.getSource(),
                            replayParams.getLsPassThroughParams());
                }
            }
            needsReplayTrack = false;
        }
    }

    @Override
    public final void setCurrentPage(int position, boolean smoothScroll) {
        // setCurrentItem runs before notifyCurrentItem; each call guards pager on its own.
        if (pager != null) {
            this.pager.setCurrentItem(position, smoothScroll);
        }
        if (pager != null) {
            this.pager.notifyCurrentItem(position, smoothScroll);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cleanup runs only when finishing, not on ordinary backgrounding: the static
        // live-fragment state is released, the floating video service is stopped and the player
        // reference is dropped.
        if (isFinishing()) {
            AudienceLiveFragment.release();
            stopService(new Intent(this, FloatVideoService.class));
            player = null;
        }
    }

    public final SessionManager getCurrentSessionManager() {
        // Null until onCreate has built the pager.
        return pager != null ? pager.getCurrentSessionManager() : null;
    }

    @Override
    public final void onSessionsEmpty() {
        SessionManager manager = getCurrentSessionManager();
        // Finishes only when a manager exists and reports zero or fewer sessions; with no manager
        // the screen stays open.
        if (manager != null && manager.getSessionCount() <= 0)
            finish();
    }

    @Override
    public final void onSessionCountChanged(long newSessionId, long newStreamerId, long sessionId, long uid, boolean isAddingToHead) {
        SessionManager manager = getCurrentSessionManager();
        // A count of 1 or less finishes the screen; for example 1 finishes and 2 passes to the
        // superclass. Without a manager the superclass also handles the change.
        if (manager != null && manager.getSessionCount() <= 1) {
            finish();
        } else {
            super.onSessionCountChanged(newSessionId, newStreamerId, sessionId, uid, isAddingToHead);
        }
    }
}
