/*
 * Hosts a CubePager and, in full-screen streaming mode, serves as its refresh listener. It moves a
 * pull-to-refresh header with the pager's drag offset and asks the activity's current session
 * manager to refresh. The header is created through PerfTracker.runOnIdle, so refreshLayout can
 * still be null when the first callbacks arrive, and each use checks for it.
 */
package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.perf.PerfTracker;
import com.dalveren.live.livestreaming.base.streamingmode.StreamingMode;
import com.dalveren.live.livestreaming.common.view.pullrefresh.RefreshHeaderView;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManager;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class RefreshViewPagerContainer extends FrameLayout implements BaseViewPager.RefreshListener {
  /**
   * The header rests this far above its drag offset. For example, an offset equal to 70dp in
   * pixels gives a translation of 0.
   */
  public int refreshOffset = (int) DensityUtils.dpToPx(70f);
  public static final int INITIAL_VALUE = 0;
  public RefreshHeaderView refreshLayout;

  public RefreshViewPagerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RefreshViewPagerContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    PerfTracker.INSTANCE.runOnIdle(context,
        () -> refreshLayout = RoomViewUtilsKt.wrapRefreshView(RefreshViewPagerContainer.this));
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // The listener is wired only once, at inflation, and only to the first CubePager child. If
    // full-screen mode is off at that moment, the pager never gets this listener.
    if (isFullScreenMode()) {
      int size = getChildCount();
      for (int i = 0; i < size; i++) {
        View view = getChildAt(i);
        if (view instanceof CubePager) {
          setRefreshListener((CubePager) view);
          break;
        }
      }
    }
  }

  public boolean isFullScreenMode() {
    AudienceBaseActivity audienceBaseActivity = ListUtils.getAudienceActivity(getContext());
    return audienceBaseActivity != null && audienceBaseActivity.isStreamingModeEnabled(StreamingMode.FULL_SCREEN_MODE);
  }


  @Override
  public void updateRefreshOffset(float offset) {
    if (isFullScreenMode() && refreshLayout != null) {
      refreshLayout.setTranslationY(offset - refreshOffset);
    }
  }

  @Override
  public boolean refreshCurrentSession() {
    boolean isRefresh = false;
    AudienceBaseActivity audienceBaseActivity = ListUtils.getAudienceActivity(getContext());
    // Returns false unless full-screen mode, the activity, the header and a session manager are
    // all present; otherwise it returns the manager's refresh result.
    if (isFullScreenMode() && audienceBaseActivity != null && refreshLayout != null) {
      SessionManager sessionManager = audienceBaseActivity.getCurrentSessionManager();
      if (sessionManager != null) {
        // The header's state and refresh are reset before the session refresh starts, so the
        // header does not wait on the refresh result.
        refreshLayout.setState(
            null,
            RefreshState.None,
            RefreshState.PullDownToRefresh
        );
        refreshLayout.finishRefresh(null, 0, 0);
        isRefresh = sessionManager.refresh();
      }
    }
    return isRefresh;
  }

  public void setRefreshListener(CubePager pager) {
    if (pager != null) {
      pager.setOnRefreshListener(this);
    }
  }
}
