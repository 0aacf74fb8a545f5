package com.dalveren.live.livestreaming.audience.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.floatwindow.FloatWindowManager;
import com.dalveren.live.livestreaming.audience.fragment.AudienceBaseFragment;
import com.dalveren.live.livestreaming.audience.fragment.AudienceTabFragment;
import com.dalveren.live.livestreaming.audience.fragment.SessionContainerFragment;
import com.dalveren.live.livestreaming.audience.fragment.SessionFragment;
import com.dalveren.live.livestreaming.audience.rnpage.RnPageManager;
import com.dalveren.live.livestreaming.audience.rnpage.RnPageView;
import com.dalveren.live.livestreaming.audience.view.viewpager.CubePageItem;
import com.dalveren.live.livestreaming.audience.view.viewpager.CubePager;
import com.dalveren.live.livestreaming.audience.view.viewpager.DoubleColumnFeedContainer;
import com.dalveren.live.livestreaming.audience.view.viewpager.LandingPageTabView;
import com.dalveren.live.livestreaming.audience.view.viewpager.PageItem;
import com.dalveren.live.livestreaming.audience.view.viewpager.PagerContainer;
import com.dalveren.live.livestreaming.audience.view.viewpager.ReplayPagerController;
import com.dalveren.live.livestreaming.base.LiveContext;
import com.dalveren.live.livestreaming.base.streamingmode.StreamingMode;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManager;
import com.dalveren.live.livestreaming.route.LiveRouter;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livewrapper.LiveWrapperConstants;

/**
 * A viewer's room page: it reads its params from the Intent (the JSON extra {@link #EXTRA_PARAMS}),
 * keeps where it was opened from, and reaches the session page its pager shows.
 */
public abstract class AudienceBaseActivity extends AppCompatActivity {
    /** The Intent extra that holds the page's params as JSON. */
    public static final String EXTRA_PARAMS = "params";

    public ReplayPagerController pager;
    /** The room's coin rounds, handed on to its pages; none until a round starts. */
    public Object coinController;
    public FrameLayout anchorState;
    public long shareUserId;
    public boolean topTabsEnabled;
    /** Whether the cart reopens this page instead of showing over it. */
    public boolean reopenRequested;
    /** Set while the page's show is still to be tracked. */
    public boolean needsReplayTrack = true;
    public String sourceSessionId;
    public long entryShopId;

    /** The live room's pager of sessions (a cube pager, or a swipe container of them). */
    public PagerContainer pusher;
    public DoubleColumnFeedContainer doubleColumnContainer;
    public LandingPageTabView mainHandler;
    public final FloatWindowManager floatWindowManager = new FloatWindowManager();
    /** The params the live room was opened with. */
    public AudiencePageParams pageParams;
    public final LiveContext liveContext = new LiveContext(this);
    public RnPageManager rnPageManager;
    /** The RN product panel while it shows, else null. */
    public RnPageView rnPageView;
    public JsonObject liveInSearchJson;
    public int topTabsType;
    public boolean isExplore;
    public boolean isLeaving;
    public boolean streamingEnded;
    public boolean cartPanelOpen;
    /** Set while a started activity's result is awaited: no picture-in-picture meanwhile. */
    public boolean pipSuppressed;
    public boolean isFirstResume = true;
    /** The page that was current before the pager moved on. */
    public PageItem cachedFragment;

    /**
     * The params in the Intent's {@link #EXTRA_PARAMS} (or the navigator's "data"), else the default (also when they
     * can't be read).
     */
    public <T> T parseIntentParams(Intent intent, Class<T> type, T defaultValue) {
        String json = intent != null ? intent.getStringExtra(EXTRA_PARAMS) : null;
        if (TextUtils.isEmpty(json) && intent != null) {
            // Opened by the app's navigator, which hands the page its data as the extra "data".
            json = intent.getStringExtra("data");
        }
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        try {
            T params = LiveWrapperConstants.gson().fromJson(json, type);
            return params != null ? params : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** Where the page was opened from: the source all its reports carry, and the shop it was opened for. */
    public void initSourceInfo(String source, long shopId) {
        LiveContextHolder.getInstance().setFromSource(source);
        entryShopId = shopId;
    }

    public CubePageItem getCurrentPageItem() {
        if (pusher != null) {
            PageItem item = pusher.getCurrentPage();
            return item instanceof CubePageItem ? (CubePageItem) item : null;
        }
        if (pager == null || pager.cubePager.pageState == null) {
            return null;
        }
        PageItem item = pager.cubePager.pageState.getPageItem(pager.cubePager.getCurrentItem(), pager.cubePager.getCurrentItem());
        return item instanceof CubePageItem ? (CubePageItem) item : null;
    }

    /** The live or replay page shown now, also inside a tab page. */
    public AudienceBaseFragment getCurrentLsFragment() {
        CubePageItem item = getCurrentPageItem();
        if (item instanceof AudienceBaseFragment) {
            return (AudienceBaseFragment) item;
        }
        if (item instanceof AudienceTabFragment) {
            return ((AudienceTabFragment) item).lsFragment;
        }
        return null;
    }

    /** Where in a list the page's swipes start: 1 for a plain room. */
    public int getSwipeLocationTrack() {
        return 1;
    }

    /** The session list changed: the pager shows the new list. */
    public void onSessionCountChanged(long newSessionId, long newStreamerId, long sessionId, long uid, boolean isAddingToHead) {
        if (pager != null) {
            pager.refresh();
        }
    }

    /** A session ended: the next one is shown, or the page closes when none follows. */
    public void onSessionOver(long sessionId, long streamerId, long nextSessionId, long nextStreamerId, boolean isFirst) {
        if (pager != null && pager.hasNextPage()) {
            pager.setCurrentItem(pager.cubePager.getCurrentItem() + 1, true);
        } else {
            finish();
        }
    }

    /** The session page shown now, also inside a page that holds sessions of its own. */
    public SessionFragment getCurrentFragment() {
        CubePageItem item = getCurrentPageItem();
        if (item instanceof SessionContainerFragment) {
            return ((SessionContainerFragment) item).getCurrentSessionFragment();
        }
        return item instanceof SessionFragment ? (SessionFragment) item : null;
    }

    public PageItem getCachedFragment() {
        return cachedFragment;
    }

    public CubePager getCurrentCubePager() {
        return pusher != null ? pusher.getCurrentCubePager() : pager != null ? pager.cubePager : null;
    }

    public SessionManager getCurrentSessionManager() {
        return pusher != null ? pusher.getCurrentSessionManager() : pager != null ? pager.getCurrentSessionManager() : null;
    }

    /** Whether the room shows in the given mode; a plain room is in none. */
    public boolean isStreamingModeEnabled(StreamingMode mode) {
        return false;
    }

    /** The cart shows whole unless the room's product panel is open already. */
    public boolean shouldShowFullCart() {
        return !cartPanelOpen;
    }

    /** What the room shows behind its pages while a session loads. */
    public Drawable getLiveRoomBgDrawable() {
        return ResourceUtils.getDrawable(this, R.color.color_live_streaming_cube_pager_bg);
    }

    /** A named event for the room's RN pages. */
    public void sendRnEvent(String eventName, JsonObject params) {
        JsonObject event = params != null ? params.deepCopy() : new JsonObject();
        event.addProperty("event", eventName);
        LiveRouter.postRnEvent(LiveRouter.EVENT_ROOM, event);
    }

    /** The picture-in-picture window was closed: the room is left. */
    public void onPipClosed() {
        finish();
    }

    /** A swipe lock was asked about: the page's pager swipes stay where the session manager put them. */
    public void onSwipeLockChecked() {
    }

    /** Whether a panel of the room (its cart) is open over the page. */
    public boolean isPanelShowing() {
        return cartPanelOpen;
    }

    /** Whether a dialog shows over the room. */
    public boolean isDialogShowing() {
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the room takes no taps now: in picture-in-picture. */
    public boolean isInteractionLocked() {
        return isInPictureInPictureMode();
    }

    /** Whether the room's voucher panel is expanded over the page; a plain room has none. */
    public boolean isInExpandVoucherMode() {
        return false;
    }

    /** Whether the room shows a product's thumbnail over the page; a plain room has none. */
    public boolean isThumbnailShowing() {
        return false;
    }

    /** Closes the dialogs and panels open over the room. */
    public void closeAllDialogs() {
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment) {
                ((androidx.fragment.app.DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
