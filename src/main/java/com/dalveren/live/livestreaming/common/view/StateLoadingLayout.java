/*
 * A bordered frame that shows a centered spinner, a centered label, or neither, depending on the
 * State passed in. The constructor builds the 12 sp label with 8 dp horizontal padding, a 12 dp
 * spinner, and a background with a 1 dp stroke and 2 dp corners. It starts in STATE_DONE. Both
 * children sit at the center, so setState only switches which of them is visible.
 */
package com.dalveren.live.livestreaming.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public final class StateLoadingLayout extends FrameLayout {
  @NonNull public final LoadingSpinner loadingView;

  @NonNull public final LSRobotoTextView textView;

  public final void setStringRes(int stringRes) {
    textView.setStringRes(stringRes);
  }

  public final void setState(@NonNull StateLoadingLayout.State state) {
    switch (state) {
      case STATE_NONE:
        // Only STATE_NONE uses GONE, which removes the frame's layout space; the other states keep
        // the frame and its border visible.
        setVisibility(GONE);
        break;
      case STATE_LOADING:
        {
          setVisibility(VISIBLE);
          loadingView.setVisibility(VISIBLE);
          // INVISIBLE rather than GONE keeps the label in measurement, so the frame does not
          // shrink to the spinner's size while loading.
          textView.setVisibility(INVISIBLE);
          break;
        }
      case STATE_DONE:
        {
          setVisibility(VISIBLE);
          loadingView.setVisibility(INVISIBLE);
          textView.setVisibility(VISIBLE);
          break;
        }
      // Shows the border with empty content while keeping both children's space.
      case STATE_INVISIBLE:
        {
          setVisibility(VISIBLE);
          loadingView.setVisibility(INVISIBLE);
          textView.setVisibility(INVISIBLE);
        }
    }
  }

  public StateLoadingLayout(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    LSRobotoTextView label = new LSRobotoTextView(context, null);
    label.setTextColor(ResourceUtils.getColor(R.color.color_ff5722));
    label.setTextSize(12.0F);
    label.setText(ResourceUtils.getString(R.string.live_streaming_lucky_draw_host_record_terminate_button));
    int pixels = (int) DensityUtils.dpToPx(8.0F);
    label.setPadding(pixels, 0, pixels, 0);
    // The spinner is added after the label, so it is drawn on top where the two overlap.
    textView = label;
    FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    textParams.gravity = Gravity.CENTER;
    addView(textView, textParams);
    loadingView = new LoadingSpinner(context);
    pixels = (int) DensityUtils.dpToPx(12.0F);
    FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(pixels, pixels);
    spinnerParams.gravity = Gravity.CENTER;
    addView(loadingView, spinnerParams);
    float cornerRadius = DensityUtils.dpToPx(2.0F);
    pixels = (int) DensityUtils.dpToPx(1.0F);
    int strokeColor = ResourceUtils.getColor(R.color.color_ff5722);
    GradientDrawable background = new GradientDrawable();
    background.setCornerRadius(cornerRadius);
    background.setStroke(pixels, strokeColor);
    setBackground(background);
    // Starts with the label shown and the spinner hidden.
    setState(StateLoadingLayout.State.STATE_DONE);
  }

  public enum State {
    STATE_NONE,
    STATE_LOADING,
    STATE_DONE,
    STATE_INVISIBLE
  }
}
