/*
 * Inflates or wraps the layout of a promotion label with a price and a timer, exposing its
 * background, streaming price, timer and remaining-count views. inflate inflates without
 * attaching, adds the view to the parent when asked, and calls bind. bind looks up every child by
 * id, throws on the first missing one, and casts the root to LinearLayout.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveren.br.R;

/** View binding of live_streaming_promotion_psp_label_timer, as the binding generator makes it. */
public final class PromotionPspLabelTimerBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout labelBackground;

  @NonNull
  public final TextView tvStreamingPrice;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvLeftCount;

  public PromotionPspLabelTimerBinding(@NonNull LinearLayout root, @NonNull LinearLayout labelBackground, @NonNull TextView tvStreamingPrice, @NonNull TextView tvTimer, @NonNull TextView tvLeftCount) {
    this.root = root;
    this.labelBackground = labelBackground;
    this.tvStreamingPrice = tvStreamingPrice;
    this.tvTimer = tvTimer;
    this.tvLeftCount = tvLeftCount;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PromotionPspLabelTimerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so bind receives the layout's own root; when attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.live_streaming_promotion_psp_label_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionPspLabelTimerBinding bind(@NonNull View rootView) {
    // The order of the lookups decides which id the exception names if several are missing:
    // label_background is checked first, tv_left_count last.
    LinearLayout labelBackground = rootView.findViewById(R.id.label_background);
    if (labelBackground == null) {
      throw missing(rootView, R.id.label_background);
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
    // The root and labelBackground are both LinearLayouts but distinct views; the cast throws if
    // the root is of another type.
    return new PromotionPspLabelTimerBinding((LinearLayout) rootView, labelBackground, tvStreamingPrice, tvTimer, tvLeftCount);
  }

  /**
   * Only builds the exception, with the id's full resource name, of the form package:id/name; the
   * caller throws it.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
