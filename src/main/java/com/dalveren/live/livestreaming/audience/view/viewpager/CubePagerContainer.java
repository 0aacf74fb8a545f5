/*
 * Drives the room's cube pager from one session list manager. setup creates the manager and a
 * scroll controller that uses this object as both page source and page callback, then passes each
 * selected position on to the room's callback. Pages are built on demand from the manager's params
 * at each index. Sessions are found by a linear search over those params by session id.
 * Count-based queries give 0 or empty text before setup.
 */
package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.activity.AudienceHost;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.fragment.AudienceBaseFragment;
import com.dalveren.live.livestreaming.audience.fragment.AudienceLiveFragment;
import com.dalveren.live.livestreaming.feature.lptab.SessionListLiveNewManager;
import com.dalveren.live.livestreaming.feature.lptab.api.DefaultLpTabHost;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManager;

/**
 * The live room's cube pager: one live page for each session of its session list, the one the room
 * was opened with first. It tells the room each selected page.
 */
public class CubePagerContainer implements PagerContainer, PageScrollController.PageSource, PageScrollController.PageCallback {
    public final CubePager cubePager;
    public final AudienceBaseActivity host;
    public SessionListLiveNewManager sessionManager;
    public int curInstreamId;
    public String curInstreamSource = "";
    public String backPagerAvatar = "";
    /** Set when the swipe-up guide is to show on the pager. */
    public boolean swipeGuideShown;

    public CubePagerContainer(CubePager cubePager, AudienceBaseActivity host) {
        this.cubePager = cubePager;
        this.host = host;
    }

    @Override
    public void setup(FragmentManager fragmentManager, String sourceSessionId, AudiencePageParams params,
                      final BaseViewPager.Callback callback) {
        // Null params become an empty params object, and a null source id becomes an empty string,
        // before the manager is built.
        AudiencePageParams entry = params != null ? params : AudiencePageParams.createEmptyObject();
        sessionManager = new SessionListLiveNewManager(sourceSessionId != null ? sourceSessionId : "", entry,
            new DefaultLpTabHost(host));
        // The controller takes this object as its page source and callback, so getCount and
        // createPage below feed the pager.
        cubePager.setupPager(fragmentManager, new PageScrollController(this, this));
        // The room's callback learns the index of each newly selected page; a null callback is
        // skipped.
        cubePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (callback != null) {
                    callback.onPageSelectedChanged(position);
                }
            }
        });
        // The host is told the pages are ready only when it is an AudienceHost, and only after the
        // pager and listener are in place.
        if (host instanceof AudienceHost) {
            ((AudienceHost) host).onPageReady();
        }
    }

    @Override
    public CubePager getCurrentCubePager() {
        return cubePager;
    }

    @Override
    public SessionManager getCurrentSessionManager() {
        return sessionManager;
    }

    @Override
    public PageItem getCurrentPage() {
        return cubePager.pageState != null
            ? cubePager.pageState.getPageItem(cubePager.getCurrentItem(), cubePager.getCurrentItem()) : null;
    }

    @Override
    public long getCurrentSessionId() {
        // 0 before a controller exists.
        return cubePager.pageState != null ? cubePager.pageState.getCurrentSessionId() : 0L;
    }

    @Override
    public boolean isSinglePage() {
        // An empty list also counts as a single page.
        return getCount() <= 1;
    }

    @Override
    public boolean isPagerIdle() {
        return cubePager.pageState == null || cubePager.pageState.scrollState == ViewPager.SCROLL_STATE_IDLE;
    }

    @Override
    public int getCurInstreamId() {
        return curInstreamId;
    }

    @Override
    public void setCurInstreamId(int instreamId) {
        curInstreamId = instreamId;
    }

    @Override
    public String getCurInstreamSoure() {
        return curInstreamSource;
    }

    @Override
    public void setCurInstreamSource(String source) {
        curInstreamSource = source != null ? source : "";
    }

    @Override
    public void setBackPagerAvatarFromFull(String avatar) {
        backPagerAvatar = avatar != null ? avatar : "";
    }

    @Override
    public String getBackSessionAvatar() {
        return backPagerAvatar;
    }

    @Override
    public void showSwipeGuide() {
        swipeGuideShown = true;
    }

    /** The room goes into picture-in-picture: the pager takes no swipes meanwhile. */
    @Override
    public void onEnterPip() {
        cubePager.setAllowedSwipeDirection(SwipeDirection.NONE);
    }

    @Override
    public void updatePosition(int position, boolean smoothScroll) {
        // The page on screen is cached on the host before the move, because after setCurrentItem
        // getCurrentPage would answer for the new position.
        host.cachedFragment = getCurrentPage();
        cubePager.setCurrentItem(position, smoothScroll);
    }

    @Override
    public void notifyPosition(int position, boolean smoothScroll) {
        PageItem page = getCurrentPage();
        // Only an AudienceBaseFragment is told the position; smoothScroll is not used.
        if (page instanceof AudienceBaseFragment) {
            ((AudienceBaseFragment) page).updatePosition(position);
        }
    }

    @Override
    public String getFragmentSource(Fragment fragment) {
        if (fragment instanceof PageItem) {
            long sessionId = ((PageItem) fragment).getSessionId();
            // Linear search for the first params with the fragment's session id. No match, a
            // fragment that is not a page, or an empty source each give an empty string.
            for (int i = 0; i < getCount(); i++) {
                AudiencePageParams params = sessionManager.getSessionParams(i);
                if (params != null && params.sessionId == sessionId) {
                    return TextUtils.isEmpty(params.getSource()) ? "" : params.getSource();
                }
            }
        }
        return "";
    }

    @Override
    public int getFragmentPosition(Fragment fragment) {
        if (fragment instanceof PageItem) {
            int index = indexOf(((PageItem) fragment).getSessionId());
            // A session not in the list maps to index 0: indexOf gives -1, and max turns it into
            // 0.
            return Math.max(index, 0);
        }
        return 0;
    }

    @Override
    public int getCount() {
        return sessionManager != null ? sessionManager.getSessionCount() : 0;
    }

    @Override
    public CubePageItem createPage(int index) {
        // Needs setup to have run, since it reads the session manager directly.
        return AudienceLiveFragment.newInstance(sessionManager.getSessionParams(index));
    }

    @Override
    public void onScrollDirectionChanged(int position, int direction, int scrollState, long sessionId) {
    }

    @Override
    public Context getHost() {
        return host;
    }

    @Override
    public boolean switchToSession(long sessionId, long streamId, boolean animate, SwipeDirection direction) {
        // Only the session id is used for the lookup. For example, an id found at index 3 moves
        // the pager to page 3 and returns true; a missing id returns false and leaves the pager
        // where it is.
        int index = indexOf(sessionId);
        if (index < 0) {
            return false;
        }
        cubePager.setCurrentItem(index, animate);
        return true;
    }

    @Override
    public boolean hasPreviousSession(long sessionId, long streamId) {
        // False both for the first session and for one not in the list, since indexOf gives 0 and
        // -1 there.
        return indexOf(sessionId) > 0;
    }

    private int indexOf(long sessionId) {
        // The first match wins if several params share a session id.
        for (int i = 0; i < getCount(); i++) {
            AudiencePageParams params = sessionManager.getSessionParams(i);
            if (params != null && params.sessionId == sessionId) {
                return i;
            }
        }
        return -1;
    }
}
