/*
 * Wraps an audience live page root that is already inflated, together with the product show view
 * found inside it. bind is the only way in, since the constructor is private. It looks up
 * product_view once and fails before constructing if that view is absent.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.feature.product.view.AudienceProductShowView;

/** View binding of live_streaming_fragment_audience_live, as the generator makes it (the views the page's pieces use). */
public final class LiveStreamingFragmentAudienceLiveBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AudienceProductShowView productView;

  private LiveStreamingFragmentAudienceLiveBinding(@NonNull View rootView,
      @NonNull AudienceProductShowView productView) {
    this.rootView = rootView;
    this.productView = productView;
  }

  @NonNull
  public static LiveStreamingFragmentAudienceLiveBinding bind(@NonNull View rootView) {
    AudienceProductShowView productView = rootView.findViewById(R.id.product_view);
    // A missing product_view raises NullPointerException naming the id, rather than leaving a null
    // field behind.
    if (productView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.product_view)));
    }
    return new LiveStreamingFragmentAudienceLiveBinding(rootView, productView);
  }
}
