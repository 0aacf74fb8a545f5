/*
 * Inflates or wraps the promotion label timer layout and exposes its image, timer and
 * remaining-count views. inflate inflates detached, optionally adds the result to the parent, and
 * passes it to bind. bind finds each view by id, throws naming the first missing id, and casts the
 * root to LinearLayout.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveren.br.R;

/** View binding of live_streaming_promotion_label_timer, as the binding generator makes it. */
public final class PromotionLabelTimerBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvLeftCount;

  public PromotionLabelTimerBinding(@NonNull LinearLayout root, @NonNull ImageView image, @NonNull TextView tvTimer, @NonNull TextView tvLeftCount) {
    this.root = root;
    this.image = image;
    this.tvTimer = tvTimer;
    this.tvLeftCount = tvLeftCount;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PromotionLabelTimerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached so the returned view is the layout's root; attaching happens below, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.live_streaming_promotion_label_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionLabelTimerBinding bind(@NonNull View rootView) {
    // Checked in order (image, tv_timer, tv_left_count), so only the first missing id is reported.
    ImageView image = rootView.findViewById(R.id.image);
    if (image == null) {
      throw missing(rootView, R.id.image);
    }
    TextView tvTimer = rootView.findViewById(R.id.tv_timer);
    if (tvTimer == null) {
      throw missing(rootView, R.id.tv_timer);
    }
    TextView tvLeftCount = rootView.findViewById(R.id.tv_left_count);
    if (tvLeftCount == null) {
      throw missing(rootView, R.id.tv_left_count);
    }
    // A root that is not a LinearLayout fails here with ClassCastException.
    return new PromotionLabelTimerBinding((LinearLayout) rootView, image, tvTimer, tvLeftCount);
  }

  /**
   * Returns rather than throws, so each call site reads throw missing(...).
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
