/*
 * Hosts a vertical cube pager for the session list the viewer is in now, with earlier lists kept
 * on a stack. Each addSession call pushes a new list, drops the previous pager view and builds a
 * fresh pager whose page source reads that list's manager. switchParams replaces the top list
 * instead of stacking another. Subclasses supply the list and scroll controller factories and the
 * loading and focus handling.
 */
package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.fragment.AudienceLiveFragment;
import com.dalveren.live.livestreaming.audience.fragment.SessionFragment;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManager;
import com.dalveren.live.livestreaming.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipe container of session lists: each list the viewer goes into is pushed on its stack
 * ({@link #sessionStack}) with a cube pager of its own, whose pages are the list's live pages.
 */
public abstract class BaseCubeContainer extends FrameLayout implements PagerContainer {

    /** The container's own handling of its pager's page changes. */
    public interface PagerCallback {
        void onParamsSwitched(AudiencePageParams params);
    }

    /** The pager callback of a container: it hands a params switch to the container. */
    public static class DefaultPagerCallback implements PagerCallback {
        public final BaseCubeContainer container;

        public DefaultPagerCallback(BaseCubeContainer container) {
            this.container = container;
        }

        @Override
        public void onParamsSwitched(AudiencePageParams params) {
            // Delegates to the static switchParams, so a change of params replaces the top list
            // rather than pushing a new one.
            switchParams(container, params);
        }
    }

    /**
     * Lists in the order they were entered; the last entry is the one on screen.
     */
    public final List<SessionEntry<AudiencePageParams>> sessionStack = new ArrayList<>();
    public SessionEntry<AudiencePageParams> currentSession;
    /**
     * Only the newest pager is attached to this view; older ones are removed when a list is added.
     */
    public CubeViewPager cubePager;
    /**
     * Kept from the last addSession so that switchParams can build the next pager with the same
     * manager.
     */
    public FragmentManager fragmentManager;
    public String ctxId = "";
    public String sessionAvatar = "";
    public boolean swipeEnabled = true;
    public int curInstreamId;
    public String curInstreamSource = "";
    public BaseViewPager.Callback callback;

    public BaseCubeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The scroll controller of a new pager. */
    public abstract PageScrollController createPager(boolean isFullscreenFromIntent, int id);

    /** The session list for params: type 0 for the list the room opened with, 1 for one gone into later. */
    public abstract SessionEntry<AudiencePageParams> createSessionManager(Object dataParam, int type);

    public abstract void onPageFocusChanged(boolean isFocus);

    public abstract void onPageVisibilityChanged(boolean isVisible);

    public abstract void onPageStart();

    public abstract void onPageStop();

    public abstract boolean isSwipeEnabled();

    public abstract void updatePageItem(int location);

    public abstract void onNextPageScroll(int swipeLocation, boolean forceClear);

    public abstract void onPrevPageScroll(int swipeLocation, boolean forceClear);

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void dismissLoadingView();

    public abstract int getSwipeLocationTrack();

    /** Sets the new pager's pages from its session list. */
    public void initPager(CubeViewPager pager, SessionEntry sessionEntry) {
        final SessionManager manager = sessionEntry.manager;
        // A fresh id comes first because the scroll controller is created with the pager's id.
        pager.setId(View.generateViewId());
        PageScrollController controller = createPager(false, pager.getId());
        // The page source reads the manager on every call, so a count query made after the list
        // grows or shrinks sees the new size without a new source.
        controller.source = new PageScrollController.PageSource() {
            @Override
            public int getCount() {
                return manager.getSessionCount();
            }

            @Override
            public CubePageItem createPage(int index) {
                // Each page is a new live fragment built from the list's params at that index.
                return AudienceLiveFragment.newInstance((AudiencePageParams) manager.getSessionParams(index));
            }
        };
        pager.setupPager(fragmentManager, controller);
    }

    /** Pushes the session list of the params on the stack and shows it in a new pager. */
    public void addSession(FragmentManager fragmentManager, String ctxId, Object data, BaseViewPager.PageCreatedListener pageCreatedListener) {
        this.fragmentManager = fragmentManager;
        this.ctxId = ctxId != null ? ctxId : "";
        // Type 0 only for the first entry: an empty stack gives 0, and any later push gives 1.
        SessionEntry<AudiencePageParams> entry = createSessionManager(data, sessionStack.isEmpty() ? 0 : 1);
        sessionStack.add(entry);
        currentSession = entry;
        // The previous pager's view leaves the container, but its list stays on the stack under
        // the new one.
        if (cubePager != null) {
            removeView(cubePager);
        }
        cubePager = new CubeViewPager(getContext(), null);
        addView(cubePager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initPager(cubePager, entry);
        if (pageCreatedListener != null) {
            // Receives whatever getCurrentPage finds, which is null when the new pager has no
            // controller.
            pageCreatedListener.onPageCreated(getCurrentPage());
        }
    }

    /** The container shows the params' sessions in place of the current list. */
    public static void switchParams(BaseCubeContainer container, AudiencePageParams params) {
        // Pops the top list so the new one takes its place. With two lists stacked, one remains,
        // and the replacement is created as type 1. With one list the stack empties, and the
        // replacement comes back as type 0.
        if (!container.sessionStack.isEmpty()) {
            container.sessionStack.remove(container.sessionStack.size() - 1);
        }
        container.currentSession = null;
        container.addSession(container.fragmentManager, container.ctxId, params, null);
    }

    /** The session page shown now, also inside a page that holds sessions. */
    public SessionFragment getRealFragment() {
        PageItem page = getCurrentPage();
        return page instanceof SessionFragment ? (SessionFragment) page : null;
    }

    @Override
    public PageItem getCurrentPage() {
        return cubePager != null && cubePager.pageState != null
            ? cubePager.pageState.getPageItem(cubePager.getCurrentItem(), cubePager.getCurrentItem()) : null;
    }

    public AudienceBaseActivity getIAudienceActivity() {
        return ListUtils.getAudienceActivity(getContext());
    }

    @Override
    public void setup(FragmentManager fragmentManager, String sourceSessionId, AudiencePageParams params, BaseViewPager.Callback callback) {
        this.callback = callback;
        // Null params become an empty params object, so a list is still created.
        addSession(fragmentManager, sourceSessionId, params != null ? params : AudiencePageParams.createEmptyObject(), null);
    }

    @Override
    public CubePager getCurrentCubePager() {
        return cubePager;
    }

    @Override
    public boolean isSinglePage() {
        // True only when the current list has at most one session and no other list is stacked.
        // For example, one session with two lists stacked gives false.
        return getCurrentSessionManager().getSessionCount() <= 1 && sessionStack.size() <= 1;
    }

    @Override
    public boolean isPagerIdle() {
        // Counts as idle when there is no pager or controller yet; scroll state 0 is the pager's
        // idle state.
        return cubePager == null || cubePager.pageState == null || cubePager.pageState.scrollState == 0;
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
        sessionAvatar = avatar;
    }

    @Override
    public void showSwipeGuide() {
        // The page's layer without the login prompt is the swipe-up guide.
        hideLoading();
    }

    @Override
    public void onEnterPip() {
        // Going into picture-in-picture is reported to the subclass as the page turning invisible.
        onPageVisibilityChanged(false);
    }

    @Override
    public void updatePosition(int position, boolean smoothScroll) {
        if (cubePager != null) {
            cubePager.setCurrentItem(position, smoothScroll);
        }
    }

    @Override
    public void notifyPosition(int position, boolean smoothScroll) {
        // Only the position reaches the callback; smoothScroll is not used.
        if (callback != null) {
            callback.onPageSelectedChanged(position);
        }
    }

    @Override
    public String getFragmentSource(Fragment fragment) {
        // Ignores the fragment and answers from the current list's params. It returns an empty
        // string when they are not page params or have no source.
        Object params = getCurrentSessionManager().getParams();
        return params instanceof AudiencePageParams && ((AudiencePageParams) params).getSource() != null
            ? ((AudiencePageParams) params).getSource() : "";
    }

    @Override
    public int getFragmentPosition(Fragment fragment) {
        return cubePager != null ? cubePager.getCurrentItem() : 0;
    }
}
