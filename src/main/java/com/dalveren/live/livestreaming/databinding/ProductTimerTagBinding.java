/*
 * Inflates or wraps the product timer tag layout and exposes its price background, streaming
 * price, timer and remaining-count views. inflate always inflates without attaching, adds the
 * result to the parent only when asked, then hands it to bind. bind looks each view up by id,
 * throws on the first one missing, and casts the root to LinearLayout.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveren.br.R;

/** View binding of live_streaming_product_timer_tag, as the binding generator makes it. */
public final class ProductTimerTagBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout streamingPriceBg;

  @NonNull
  public final TextView tvStreamingPrice;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvLeftCount;

  public ProductTimerTagBinding(@NonNull LinearLayout root, @NonNull FrameLayout streamingPriceBg, @NonNull TextView tvStreamingPrice, @NonNull TextView tvTimer, @NonNull TextView tvLeftCount) {
    this.root = root;
    this.streamingPriceBg = streamingPriceBg;
    this.tvStreamingPrice = tvStreamingPrice;
    this.tvTimer = tvTimer;
    this.tvLeftCount = tvLeftCount;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductTimerTagBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which is what bind must cast; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.live_streaming_product_timer_tag, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since it is used here without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductTimerTagBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order, so when several ids are missing the exception names only the
    // first, starting with streaming_price_bg.
    FrameLayout streamingPriceBg = rootView.findViewById(R.id.streaming_price_bg);
    if (streamingPriceBg == null) {
      throw missing(rootView, R.id.streaming_price_bg);
    }
    TextView tvStreamingPrice = rootView.findViewById(R.id.tv_streaming_price);
    if (tvStreamingPrice == null) {
      throw missing(rootView, R.id.tv_streaming_price);
    }
    TextView tvTimer = rootView.findViewById(R.id.tv_timer);
    if (tvTimer == null) {
      throw missing(rootView, R.id.tv_timer);
    }
    TextView tvLeftCount = rootView.findViewById(R.id.tv_left_count);
    if (tvLeftCount == null) {
      throw missing(rootView, R.id.tv_left_count);
    }
    // The cast throws ClassCastException when the given root is not a LinearLayout.
    return new ProductTimerTagBinding((LinearLayout) rootView, streamingPriceBg, tvStreamingPrice, tvTimer, tvLeftCount);
  }

  /**
   * Builds the exception without throwing it; callers write throw missing(...), so the compiler
   * sees the branch end. The message appends the name from getResourceName, of the form
   * package:id/name.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
