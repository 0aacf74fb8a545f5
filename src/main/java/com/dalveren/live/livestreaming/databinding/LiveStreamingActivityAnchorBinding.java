/*
 * Inflates the anchor page's layout with no parent, into a FrameLayout root, and the private
 * constructor finds ten views under that root by id. No lookup is checked, so a view absent from
 * the layout leaves its field null. Only productShow lacks the @NonNull mark.
 */
package com.dalveren.live.livestreaming.databinding;

import com.dalveren.live.livestreaming.feature.product.view.AnchorProductShowView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.view.DashboardEntranceView;
import com.dalveren.live.livestreaming.anchor.view.DashboardView;
import com.dalveren.live.livestreaming.anchor.view.LivePageBottomView;
import com.dalveren.live.livestreaming.anchor.view.LivePageNavigationView;
import com.dalveren.live.livestreaming.anchor.view.ModeratorPanelView;
import com.dalveren.live.livestreaming.anchor.view.NetworkStatusView;
import com.dalveren.live.livestreaming.anchor.view.ProductGuideView;
import com.dalveren.live.livestreaming.feature.danmaku.view.PublicScreenView;

/** View binding of live_streaming_activity_anchor, as the generator makes it. */
public final class LiveStreamingActivityAnchorBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LivePageBottomView bottomView;

  @NonNull
  public final LivePageNavigationView navigationView;

  @NonNull
  public final PublicScreenView publicScreen;

  @NonNull
  public final ModeratorPanelView moderatorPanel;

  @NonNull
  public final ProductGuideView productGuide;

  @NonNull
  public final NetworkStatusView statusView;

  @NonNull
  public final DashboardEntranceView dashboardEntrance;

  @NonNull
  public final DashboardView dashboardView;
  public final AnchorProductShowView productShow;

  @NonNull
  public final android.widget.TextView productShowTips;

  private LiveStreamingActivityAnchorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.bottomView = rootView.findViewById(R.id.bottom_view);
    this.navigationView = rootView.findViewById(R.id.navigation_view);
    this.publicScreen = rootView.findViewById(R.id.public_screen);
    this.moderatorPanel = rootView.findViewById(R.id.moderator_panel);
    this.productGuide = rootView.findViewById(R.id.product_guide);
    this.statusView = rootView.findViewById(R.id.status_view);
    this.dashboardEntrance = rootView.findViewById(R.id.dashboard_entrance);
    this.dashboardView = rootView.findViewById(R.id.dashboard_view);
    this.productShow = rootView.findViewById(R.id.product_show);
    this.productShowTips = rootView.findViewById(R.id.product_show_tips);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamingActivityAnchorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no root given, the top element's layout_ attributes are not turned into layout params
    // until the caller adds the view, e.g. as the activity's content. The cast throws
    // ClassCastException if that top element is not a FrameLayout.
    return new LiveStreamingActivityAnchorBinding(
        (FrameLayout) inflater.inflate(R.layout.live_streaming_activity_anchor, null, false));
  }
}
