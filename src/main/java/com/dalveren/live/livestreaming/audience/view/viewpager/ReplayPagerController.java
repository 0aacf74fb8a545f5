/*
 * Builds the replay pager's pages and session switches from one session list. setup creates that
 * list and a PageScrollController that has this object as both its page source and its callback,
 * so the pager's count, its pages and its switches all come back to the methods below. Until setup
 * runs, sessionManager is null: the count is 0 and getCurrentPageParam returns null. Sessions are
 * found by scanning the list for a matching session id.
 */
package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.activity.AudienceHost;
import com.dalveren.live.livestreaming.audience.cache.ReplayCache;
import com.dalveren.live.livestreaming.audience.entity.param.AudienceReplayPageParams;
import com.dalveren.live.livestreaming.audience.fragment.AudienceReplayFragment;
import com.dalveren.live.livestreaming.feature.lptab.SessionListReplayNewManager;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManager;

/**
 * The replay page's pager: one replay page for each session of its session list, the one it was
 * opened with first. The page's params stay cached while it is open.
 */
public class ReplayPagerController implements PageScrollController.PageSource, PageScrollController.PageCallback {
    public final CubePager cubePager;
    public final AudienceBaseActivity host;
    public SessionListReplayNewManager sessionManager;
    public Object coinController;

    public ReplayPagerController(CubePager cubePager, AudienceBaseActivity host) {
        this.cubePager = cubePager;
        this.host = host;
    }

    public void setup(FragmentManager fragmentManager, Object coinController, AudienceReplayPageParams params,
                      BaseViewPager.IdleListener idleListener) {
        this.coinController = coinController;
        // A null params is replaced by an empty object, so the session list and the cache always
        // get a non-null entry.
        AudienceReplayPageParams entry = params != null ? params : AudienceReplayPageParams.createEmptyObject();
        sessionManager = new SessionListReplayNewManager(entry);
        // The shared holder gets the same entry the session list was built from.
        ReplayCache.Holder.INSTANCE.replayParams = entry;
        cubePager.idleListener = idleListener;
        // The controller is given this object twice, as page source and as callback.
        cubePager.setupPager(fragmentManager, new PageScrollController(this, this));
        // Only a host that implements AudienceHost is told the page is ready; any other host gets
        // no call.
        if (host instanceof AudienceHost) {
            ((AudienceHost) host).onPageReady();
        }
    }

    public Object getCurrentPageParam() {
        // Returns the params at the pager's current index, or null before setup.
        return sessionManager != null ? sessionManager.getSessionParams(cubePager.getCurrentIndex()) : null;
    }

    public SessionManager getCurrentSessionManager() {
        return sessionManager;
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        cubePager.setCurrentItem(position, smoothScroll);
    }

    /** Tells the pages which position shows now. */
    public void notifyCurrentItem(int position, boolean smoothScroll) {
        // Only an AudienceHost host is told the position; smoothScroll is not used here.
        if (host instanceof AudienceHost) {
            ((AudienceHost) host).updateFragmentsPosition(position);
        }
    }

    public boolean hasNextPage() {
        // For example, with the current item at 2 and 3 sessions, 3 < 3 is false, so there is no
        // next page.
        return cubePager.getCurrentItem() + 1 < getCount();
    }

    public void refresh() {
        // pageState is null until the pager has been set up, and then nothing is refreshed.
        if (cubePager.pageState != null) {
            cubePager.pageState.refresh();
        }
    }

    @Override
    public int getCount() {
        return sessionManager != null ? sessionManager.getSessionCount() : 0;
    }

    @Override
    public CubePageItem createPage(int index) {
        // Each page is a new replay fragment for that index's params, so setup must have run
        // first.
        return AudienceReplayFragment.newInstance(sessionManager.getSessionParams(index));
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
        // A session that is not in the list returns false and leaves the pager where it is.
        int index = indexOf(sessionId);
        if (index < 0) {
            return false;
        }
        cubePager.setCurrentItem(index, animate);
        return true;
    }

    @Override
    public boolean hasPreviousSession(long sessionId, long streamId) {
        // True only for a session at index 1 or later: the first session gives 0 and a missing one
        // gives -1, and both return false.
        return indexOf(sessionId) > 0;
    }

    private int indexOf(long sessionId) {
        // The scan skips entries with null params and returns the first match, so duplicate ids
        // resolve to the earliest index.
        for (int i = 0; i < getCount(); i++) {
            AudienceReplayPageParams params = sessionManager.getSessionParams(i);
            if (params != null && params.sessionId == sessionId) {
                return i;
            }
        }
        return -1;
    }
}
