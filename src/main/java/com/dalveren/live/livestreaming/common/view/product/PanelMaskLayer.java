/*
 * Overlay that inflates one layout holding an empty state, a retry state and a loading spinner,
 * and exposes their views as fields for callers to show or hide. LayerState names those three
 * states. Setters change the empty title, its icon, the retry icon and the click listeners. The
 * retry explanation and button text are fixed from string resources at construction.
 */
package com.dalveren.live.livestreaming.common.view.product;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.util.ResourceUtils;

public class PanelMaskLayer extends FrameLayout {
  public View noneView;
  public TextView emptyTitle;
  public TextView emptyTip;
  public View retryView;
  public TextView retryButton;
  public ProgressBar loadingProgress;

  public PanelMaskLayer(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    LayoutInflater inflater = LayoutInflater.from(context);
    View contentView =
        inflater.inflate(R.layout.live_streaming_layout_panel_mask_layer, this, true);

    noneView = contentView.findViewById(R.id.ll_none);
    retryView = contentView.findViewById(R.id.ll_retry);
    loadingProgress = contentView.findViewById(R.id.loading_progress);
    emptyTitle = contentView.findViewById(R.id.tv_none);
    emptyTip = contentView.findViewById(R.id.tv_none_tip);
    retryButton = contentView.findViewById(R.id.tv_retry);
    TextView retryExplain = contentView.findViewById(R.id.tv_retry_explanation);
    retryExplain.setText(
        ResourceUtils.getString(R.string.live_streaming_host_cic_preview_exception1));
    retryButton.setText(
        ResourceUtils.getString(R.string.live_streaming_viewer_video_quality_change_level_retry));
  }

  public void setEmptyShowingDrawable(int resId) {
    Drawable drawable = ResourceUtils.getDrawable(resId);
    // setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
    // size first; without this the icon would draw with empty bounds.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    emptyTitle.setCompoundDrawables(null, drawable, null, null);
  }

  public void setEmptyText(String title) {
    emptyTitle.setText(title);
    // The tip line is cleared and hidden, leaving only the title.
    emptyTip.setText("");
    if (TextUtils.isEmpty("")) {
      emptyTip.setVisibility(GONE);
    } else {
      emptyTip.setVisibility(VISIBLE);
    }
  }

  public void setRetryShowingDrawable(int resId) {
    // A non-positive id removes the icon and its padding; otherwise the icon sits left of the
    // label, with start and end padding taken from dimension resources.
    if (resId <= 0) {
      retryButton.setPadding(0, 0, 0, 0);
      retryButton.setCompoundDrawables(null, null, null, null);
    } else {
      retryButton.setPadding(
          ResourceUtils.getDimen(R.dimen.live_streaming_video_quality_retry_padding_left),
          0,
          ResourceUtils.getDimen(R.dimen.live_streaing_video_quality_padding),
          0);
      Drawable drawable = ResourceUtils.getDrawable(resId);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      retryButton.setCompoundDrawables(drawable, null, null, null);
    }
  }

  public void setAddClickListener(View.OnClickListener listener) {
    // The add action is bound to the tip line under the empty title.
    emptyTip.setOnClickListener(listener);
  }

  public void setRetryClickListener(View.OnClickListener listener) {
    retryButton.setOnClickListener(listener);
  }

  public enum LayerState {
    NONE,
    RETRY,
    LOADING
  }
}
