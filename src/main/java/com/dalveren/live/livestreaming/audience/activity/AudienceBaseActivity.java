package com.dalveren.live.livestreaming.audience.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.live.livestreaming.audience.fragment.AudienceBaseFragment;
import com.dalveren.live.livestreaming.audience.fragment.AudienceTabFragment;
import com.dalveren.live.livestreaming.audience.view.viewpager.CubePageItem;
import com.dalveren.live.livestreaming.audience.view.viewpager.PageItem;
import com.dalveren.live.livestreaming.audience.view.viewpager.ReplayPagerController;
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

    /** The params in the Intent's {@link #EXTRA_PARAMS}, else the default (also when they can't be read). */
    public <T> T parseIntentParams(Intent intent, Class<T> type, T defaultValue) {
        String json = intent != null ? intent.getStringExtra(EXTRA_PARAMS) : null;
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

    /** Closes the dialogs and panels open over the room. */
    public void closeAllDialogs() {
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment) {
                ((androidx.fragment.app.DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
