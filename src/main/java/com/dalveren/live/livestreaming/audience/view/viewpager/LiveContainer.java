/*
 * Runs the audience live-room cube pager. It builds the pager with a listener that sends swipe and
 * lock checks to the current session manager. It picks a session manager kind from each page's
 * params. As the user scrolls, it binds tab items to the neighbouring page slots and records swipe
 * tracking on them. Tab binding and tracking read the last entry of sessionStack, while swipe
 * checks and loading callbacks go through getCurrentSessionManager. Page slots are numbered 1 to 3
 * and wrap, so the slot after 3 is 1 and the slot before 1 is 3.
 */
package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.serializer.h0;
import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.entity.LpTabItemEntity;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.fragment.AudienceSessionFragment;
import com.dalveren.live.livestreaming.audience.fragment.SessionFragment;
import com.dalveren.live.livestreaming.base.delegate.DelegateHost;
import com.dalveren.live.livestreaming.common.view.LoadingView;
import com.dalveren.live.livestreaming.feature.lptab.DefaultSessionManager;
import com.dalveren.live.livestreaming.feature.lptab.ExploreInLiveManager;
import com.dalveren.live.livestreaming.feature.lptab.SessionListLiveNewManager;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManager;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManagerContext;
import com.dalveren.live.livestreaming.feature.lptab.api.SwipeableSessionManager;
import com.dalveren.live.livestreaming.feature.lptab.fullscreen.FullScreenRequestManager;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.LoadingViewHelper;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.live.livewrapper.network.preload.PreloadChecker;

import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class LiveContainer extends BaseCubeContainer {

  public static final int INITIAL_INDEX = 0;
  /**
   * Kept between calls so LoadingViewHelper.create gets the previous instance back, and so
   * dismissLoadingView can close whatever is showing.
   */
  public LoadingView loadingView;

  public LiveContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
  }

  @Override
  public PageScrollController createPager(boolean isFullscreenFromIntent, int id) {
    // Each callback reads getCurrentSessionManager when it is called, so the listener follows
    // whichever session is current, not the one active when the pager was built.
    PageStateListener pageStateListener = new PageStateListener() {
      @Override
      public int getCurrentIndex() {
        SessionManager sessionManager = getCurrentSessionManager() instanceof SessionManager
            ? (SessionManager) getCurrentSessionManager() : null;
        // Falls back to index 0 when the current manager is not a SessionManager.
        return sessionManager != null ? sessionManager.getCurrentIndex() : 0;
      }

      @Override
      public void onPageSwiped(int swipe_location, int swipe_direction, int is_previous_forbidden_view_set, long session_id) {
        // Direction 0 tracks both neighbours with validation 0. Direction 1 first asks the
        // delegate host to handle swipe back, then tracks the previous page, and tracks the next
        // page with validation 1 only when is_previous_forbidden_view_set is 1. Direction -1
        // mirrors this with next and previous swapped. Any other value does nothing.
        switch (swipe_direction) {
          case 0:
            tryTrackPrevPage(swipe_location, 0, session_id);
            tryTrackNextPage(swipe_location, 0, session_id);
            break;
          case 1:
            DelegateHost delegateHost = ListUtils.getDelegateHost();
            // The delegate host may be absent, in which case only the tracking calls run.
            if (delegateHost != null) {
              delegateHost.handleSwipeBack(getContext(), false, 250L, true);
            }
            tryTrackPrevPage(swipe_location, 0, session_id);
            if (is_previous_forbidden_view_set == 1) {
              tryTrackNextPage(swipe_location, 1, session_id);
            }
            break;
          case -1:
            tryTrackNextPage(swipe_location, 0, session_id);
            if (is_previous_forbidden_view_set == 1) {
              tryTrackPrevPage(swipe_location, 1, session_id);
            }
            break;
        }
      }

      @Override
      public boolean isSwipeDisabled() {
        return getCurrentSessionManager() instanceof SwipeableSessionManager
            && ((SwipeableSessionManager) getCurrentSessionManager()).isSwipeDisabled();
      }

      @Override
      public void onMoveToPrevious() {
        // Paired with onMoveToNext: moving back decrements the top entry's count and pauses its
        // manager, and moving forward increments and resumes. For example, two forward moves and
        // one back leave count one above where it started.
        if (sessionStack != null) {
          SessionEntry<AudiencePageParams> currentSessionEntry = CollectionsKt.lastOrNull(sessionStack);
          if (currentSessionEntry != null) {
            currentSessionEntry.count -= 1;
            currentSessionEntry.manager.onPause();
          }
        }
      }

      @Override
      public void onMoveToNext() {
        if (LiveContainer.this.sessionStack != null) {
          SessionEntry<AudiencePageParams> currentSessionEntry = CollectionsKt.lastOrNull(LiveContainer.this.sessionStack);
          if (currentSessionEntry != null) {
            currentSessionEntry.count += 1;
            currentSessionEntry.manager.onResume();
          }
        }
      }

      @Override
      public boolean checkSwipeLock(long session_id, long timestamp, boolean is_locking, SwipeDirection swipeDirection) {
        // When locking, the manager is consulted if it is swipeable and the activity is always
        // notified, whatever the A/B flag says. When unlocking, the manager is consulted only if
        // SWIPE_LOCK_CHECK_ENABLED is set; otherwise the result is false.
        boolean res = false;
        if (is_locking) {
          SwipeableSessionManager sessionManager = (getCurrentSessionManager() instanceof SwipeableSessionManager) ? (SwipeableSessionManager) getCurrentSessionManager() : null;
          if (sessionManager != null) {
            res = sessionManager.checkSwipeLock(session_id, timestamp, is_locking, swipeDirection);
          }
          AudienceBaseActivity audienceBaseActivity = getIAudienceActivity();
          if (audienceBaseActivity != null) {
            audienceBaseActivity.onSwipeLockChecked();
          }
          return res;
        }
        if (getCurrentSessionManager() instanceof SwipeableSessionManager && AbTestConfig.SWIPE_LOCK_CHECK_ENABLED) {
          res = ((SwipeableSessionManager) getCurrentSessionManager()).checkSwipeLock(session_id, timestamp, is_locking, swipeDirection);
        }
        return res;
      }

      @Override
      public boolean isSwipeAllowed(long session_id, long timestamp) {
        return (getCurrentSessionManager() instanceof SwipeableSessionManager) && ((SwipeableSessionManager) getCurrentSessionManager()).isSwipeAllowed(session_id, timestamp);
      }

      @Override
      public boolean isSwipeBlocked() {
        return getCurrentSessionManager() instanceof SwipeableSessionManager && ((SwipeableSessionManager) getCurrentSessionManager()).isSwipeBlocked();
      }

      @Override
      public long getLockTimestamp() {
        // Reports 0L when the current manager cannot report a lock.
        return getCurrentSessionManager() instanceof SwipeableSessionManager
            ? ((SwipeableSessionManager) getCurrentSessionManager()).getLockTimestamp() : 0L;
      }

      @Override
      public Context getHostContext() {
        return getContext();
      }
    };
    // Whether the current manager is a FullScreenRequestManager is read once here, so a later
    // session change does not alter the pager kind already created.
    return PageScrollFactory.create(
        AbTestConfig.FULL_SCREEN_ENABLED,
        getCurrentSessionManager() instanceof FullScreenRequestManager,
        isFullscreenFromIntent,
        id,
        pageStateListener
    );
  }

  @Override
  public void initPager(CubeViewPager pager, SessionEntry sessionEntry) {
    super.initPager(pager, sessionEntry);
    // Every check returns false, and so blocks nothing, when the real fragment is not an
    // AudienceSessionFragment.
    pager.setSwipeInterceptor(new BaseViewPager.SwipeInterceptor() {
      @Override
      public boolean canSwipeLeft() {
        SessionFragment fragment = getRealFragment();
        return fragment instanceof AudienceSessionFragment && ((AudienceSessionFragment) fragment).canSwipeLeft();
      }

      @Override
      public boolean canSwipeRight() {
        SessionFragment fragment = getRealFragment();
        return fragment instanceof AudienceSessionFragment && ((AudienceSessionFragment) fragment).canSwipeRight();
      }

      @Override
      public boolean isSwipeLocked() {
        SessionFragment fragment = getRealFragment();
        return fragment instanceof AudienceSessionFragment && ((AudienceSessionFragment) fragment).pageContext.swipeState.isLocked;
      }

      @Override
      public void onSwipeBlocked(SwipeDirection direction) {
        SessionFragment fragment = getRealFragment();
        if (fragment instanceof AudienceSessionFragment) {
          Objects.requireNonNull((AudienceSessionFragment) fragment);
        }
      }
    });
  }

  @Override
  public void addSession(
      @NonNull FragmentManager fragmentManager,
      @NonNull String ctxId,
      @NonNull Object data,
      @Nullable BaseViewPager.PageCreatedListener pageCreatedListener
  ) {
    // The cast throws ClassCastException if a caller passes anything other than
    // AudiencePageParams.
    AudiencePageParams params = (AudiencePageParams) data;
    super.addSession(fragmentManager, ctxId, params, pageCreatedListener);
  }

  @Override
  public long getCurrentSessionId() {
    // Returns 0L until the pager and its pageState exist.
    if (cubePager != null && cubePager.pageState != null) {
      return cubePager.pageState.getCurrentSessionId();
    }
    return 0L;
  }

  @Override
  public int getSwipeLocationTrack() {
    return getLocation();
  }

  @Override
  public SessionEntry<AudiencePageParams> createSessionManager(@NonNull Object dataParam, int type) {
    AudiencePageParams pageParams = (AudiencePageParams) dataParam;
    SessionManager sessionManager;

    SessionManagerContext listener;
    String source = pageParams.getSource();
    // Swipe location defaults to 1 and is 3 for the four search sources. For example, source
    // "sv_search_user" yields 3, and any other source or a null source yields 1.
    int swipe_location = 1;
    if (Objects.equals(source, "sv_search_live")
        || Objects.equals(source, "sv_search_content")
        || Objects.equals(source, "sv_search_user")
        || Objects.equals(source, "sv_search_video")) {
      swipe_location = 3;
    }

    // Type 0 pages that are not is_full get a FullScreenRequestManager for preload sources or
    // full-screen rooms, and a list manager otherwise. All other pages get the explore manager
    // only when the flag is on, the page is not in full-screen mode and is_explore is set;
    // otherwise they get the default manager.
    if (type == 0 && !pageParams.is_full) {
      if (PreloadChecker.isPreload(pageParams.getSource())
          || pageParams.isFullScreenRoomInLiveAudience()) {
        // Computed separately because a full-screen room can reach this branch without a preload
        // source, and then it gets false.
        boolean isPreload = (PreloadChecker.isPreload(pageParams.getSource()));
        listener = new FullScreenSessionCallback(this, pageParams);
        sessionManager =
            new FullScreenRequestManager(isPreload, ctxId, pageParams, listener);
      } else {
        listener = new ListSessionCallback(this, pageParams);
        sessionManager = new SessionListLiveNewManager(ctxId, pageParams, listener);
      }
    } else {
      if (AbTestConfig.EXPLORE_IN_LIVE_ENABLED && !pageParams.is_full_screen_mode && pageParams.is_explore) {
        listener = new ExploreSessionCallback(this, pageParams);
        sessionManager = new ExploreInLiveManager(ctxId, pageParams, listener);
      } else {
        listener = new DefaultSessionCallback(this);
        sessionManager = new DefaultSessionManager(pageParams, listener);
      }
    }
    return new SessionEntry<>(sessionManager, swipe_location);
  }

  /**
   * Assumes getCurrentSessionManager returns a manager, which it does unless an entry holds a null
   * manager.
   */
  private int getLocation() {
    return getCurrentSessionManager().getSwipeLocation();
  }

  @Override
  public String getBackSessionAvatar() {
    String sessionAvatar = "";
    // With two or more entries, the avatar comes from the entry just below the top, looked up by
    // its params' sessionId, or by 0 when it has no params. A null result becomes "". With exactly
    // one entry, the stored sessionAvatar field is used. An empty stack gives "".
    if (sessionStack.size() >= 2) {
      SessionEntry<AudiencePageParams> audiencePageParamsSessionEntry = sessionStack.get(sessionStack.size() - 2);
      SessionManager sessionManager = audiencePageParamsSessionEntry != null ? audiencePageParamsSessionEntry.manager : null;
      long sessionId = sessionManager != null && sessionManager.getParams() != null
          ? ((AudiencePageParams) sessionManager.getParams()).sessionId : 0L;
      String tempValue = sessionManager != null ? sessionManager.getSessionAvatar(sessionId) : "";
      if (tempValue != null) {
        sessionAvatar = tempValue;
      }
    } else if (sessionStack.size() == 1 && this.sessionAvatar != null) {
      sessionAvatar = this.sessionAvatar;
    }
    return sessionAvatar;
  }

  @Override
  public SessionManager<AudiencePageParams> getCurrentSessionManager() {
    // Lazily stores a placeholder entry with empty params and a list manager, so later calls reuse
    // it instead of returning a missing manager.
    if (currentSession == null) {
      AudiencePageParams audiencePageParams = AudiencePageParams.createEmptyObject();
      currentSession = new SessionEntry<>(new SessionListLiveNewManager("",
          audiencePageParams, new SessionManagerContext(getContext())));
    }
    return currentSession.manager;
  }

  @Override
  public void onPageFocusChanged(boolean isFocus) {
    // These lifecycle forwards act only on the current page item and do nothing when there is
    // none.
    PageItem currentItem = getCurrentPage();
    if (currentItem != null) {
      currentItem.setPageFocused(isFocus);
    }
  }

  @Override
  public void onPageVisibilityChanged(boolean isVisible) {
    PageItem currentItem = getCurrentPage();
    if (currentItem != null) {
      currentItem.setPageVisible(isVisible);
    }
  }

  @Override
  public void onPageStart() {
    PageItem currentItem = getCurrentPage();
    if (currentItem != null) {
      currentItem.onPageStarted();
    }
  }

  @Override
  public void onPageStop() {
    PageItem currentItem = getCurrentPage();
    if (currentItem != null) {
      currentItem.onPageStopped();
    }
  }

  @Override
  public boolean isSwipeEnabled() {
    return swipeEnabled;
  }

  @Override
  public void updatePageItem(int location) {
    // Locations 0 and below are ignored. The top session's current tab item is bound to the slot
    // at location, and the same value is passed as both getPageItem arguments. A null tab item is
    // still passed to bindTabItem when the slot exists.
    if (location <= 0) {
      return;
    }
    PageItem pageItem = null;
    if (cubePager != null && cubePager.pageState != null) {
      pageItem = cubePager.pageState.getPageItem(location, location);
    }
    LpTabItemEntity.TabItem tabItem = null;
    if (sessionStack != null) {
      SessionEntry<AudiencePageParams> lastSessionEntry = CollectionsKt.lastOrNull(sessionStack);
      if (lastSessionEntry != null) {
        SessionManager sessionManager = lastSessionEntry.manager;
        if (sessionManager != null) {
          tabItem = sessionManager.getCurrentTabItem();
        }
      }
    }
    if (pageItem != null) {
      pageItem.bindTabItem(tabItem);
    }
  }

  // Page locations cycle through 1..3.
  @Override
  public void onNextPageScroll(int swipe_location, boolean forceClear) {
    // forceClear lets a location of 0 through. Then the next slot is 1 and the second argument is
    // also 1. For location 3, the call is getPageItem(1, 4), because the second argument is not
    // wrapped.
    if (swipe_location > 0 || forceClear) {
      int nextPageLocation =
          swipe_location == 3 ? 1 : swipe_location + 1;
      PageItem pageItem = null;
      if (cubePager != null && cubePager.pageState != null) {
        pageItem = cubePager.pageState.getPageItem(nextPageLocation, swipe_location + 1);
      }
      LpTabItemEntity.TabItem tabItem = null;
      if (sessionStack != null) {
        SessionEntry<AudiencePageParams> lastSessionEntry = CollectionsKt.lastOrNull(sessionStack);
        if (lastSessionEntry != null) {
          SessionManager sessionManager = lastSessionEntry.manager;
          if (sessionManager != null) {
            tabItem = sessionManager.getNextTabItem();
          }
        }
      }
      if (pageItem != null) {
        pageItem.bindTabItem(tabItem);
      }
    }
  }

  @Override
  public void onPrevPageScroll(int swipe_location, boolean forceClear) {
    if (swipe_location > 0 || forceClear) {
      // The previous slot wraps from 1 to 3, while the second argument does not wrap. For example,
      // location 1 gives getPageItem(3, 0), and location 2 gives getPageItem(1, 1).
      int prevPageLocation =
          swipe_location == 1 ? 3 : swipe_location - 1;
      PageItem pageItem = null;
      if (cubePager != null && cubePager.pageState != null) {
        pageItem = cubePager.pageState.getPageItem(prevPageLocation, swipe_location - 1);
      }

      LpTabItemEntity.TabItem tabItem = null;
      if (sessionStack != null) {
        SessionEntry<AudiencePageParams> lastSessionEntry = CollectionsKt.lastOrNull(sessionStack);
        if (lastSessionEntry != null) {
          SessionManager sessionManager = lastSessionEntry.manager;
          if (sessionManager != null) {
            tabItem = sessionManager.getPrevTabItem();
          }
        }
      }
      if (pageItem != null) {
        pageItem.bindTabItem(tabItem);
      }
    }
  }

  /**
   * Nothing is tracked unless the top session has a next tab item that carries an item. The
   * neighbour's session id, the validation flag and the current session id are then handed to that
   * slot's page item.
   */
  public void tryTrackNextPage(int swipe_location, int swipe_location_validation, long session_id) {
    int nextPageLocation =
        swipe_location == 3 ? 1 : swipe_location + 1;
    LpTabItemEntity.TabItem tabItem = null;
    if (sessionStack != null) {
      SessionEntry<AudiencePageParams> lastSessionEntry = CollectionsKt.lastOrNull(sessionStack);
      if (lastSessionEntry != null) {
        SessionManager sessionManager = lastSessionEntry.manager;
        if (sessionManager != null) {
          tabItem = sessionManager.getNextTabItem();
        }
      }
    }

    if (tabItem != null && tabItem.getItem() != null) {
      PageItem pageItem = null;
      if (cubePager != null && cubePager.pageState != null) {
        pageItem = cubePager.pageState.getPageItem(nextPageLocation, swipe_location + 1);
      }
      if (pageItem != null) {
        pageItem.trackSwipe(tabItem.getItem().getSession_id(), swipe_location_validation, session_id);
      }
    }
  }

  /**
   * Mirror of tryTrackNextPage. It uses the previous tab item and the wrapped previous slot, so
   * location 1 targets slot 3 with a second argument of 0.
   */
  public void tryTrackPrevPage(int swipe_location, int swipe_location_validation, long session_id) {
    int prevPageLocation =
        swipe_location == 1 ? 3 : swipe_location - 1;

    LpTabItemEntity.TabItem tabItem = null;
    if (sessionStack != null) {
      SessionEntry<AudiencePageParams> lastSessionEntry = CollectionsKt.lastOrNull(sessionStack);
      if (lastSessionEntry != null) {
        SessionManager sessionManager = lastSessionEntry.manager;
        if (sessionManager != null) {
          tabItem = sessionManager.getPrevTabItem();
        }
      }
    }
    if (tabItem != null && tabItem.getItem() != null) {
      PageItem pageItem = null;
      if (cubePager != null && cubePager.pageState != null) {
        pageItem = cubePager.pageState.getPageItem(prevPageLocation, swipe_location - 1);
      }
      if (pageItem != null) {
        pageItem.trackSwipe(tabItem.getItem().getSession_id(), swipe_location_validation, session_id);
      }
    }
  }

  @Override
  public void showLoading() {
    // showLoading and hideLoading differ only in the flag passed to trackLoginState, which decides
    // what the dialog's callbacks do.
    trackLoginState(true);
  }

  @Override
  public void hideLoading() {
    trackLoginState(false);
  }

  @Override
  public void dismissLoadingView() {
    if (loadingView != null) {
      loadingView.dismiss();
    }
  }

  public void trackLoginState(boolean isLogin) {
    // Replaces loadingView with whatever the helper returns, so the field always holds the
    // instance most recently created or reused.
    loadingView = LoadingViewHelper.create(getContext(), getRealFragment(), loadingView, isLogin, new LoadingViewHelper.Callback() {
      @Override
      public void onConfirm(long audienceSessionId) {
        // Confirm does nothing unless isLogin is true. The swipe location is read before the
        // manager state is changed to 2 and h0.F is called.
        if (isLogin) {
          int location = getCurrentSessionManager().getSwipeLocation();
          SessionManager sessionManager = getCurrentSessionManager();
          if (sessionManager != null) {
            sessionManager.updateState(2);
          }
          h0.F(getContext(), location);
        }
      }

      @Override
      public void onDismiss(long audienceSessionId) {
        // The location is read before branching, so both branches report the same value. Without
        // isLogin, the action source is "no_login" when audienceSessionId is 0 and "first_time"
        // otherwise.
        int location = getCurrentSessionManager().getSwipeLocation();
        if (isLogin) {
          h0.D(getContext(), location);
          h0.E(getContext(), location, "click");
        } else {
          String actionSource = (audienceSessionId == 0L) ? "no_login" : "first_time";
          h0.G(getContext(), location, actionSource);
        }
      }
    });
  }
}
