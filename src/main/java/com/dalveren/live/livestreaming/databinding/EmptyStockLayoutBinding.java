/*
 * Inflates empty_stock_layout into the parent, finds its content frame and its sold-out label, and
 * builds the binding with the parent as the root once both are found.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveren.br.R;

/** View binding of empty_stock_layout (a merge layout), as the generator makes it. */
public final class EmptyStockLayoutBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final TextView soldOutText;

  public EmptyStockLayoutBinding(@NonNull View rootView, @NonNull FrameLayout contentView,
      @NonNull TextView soldOutText) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.soldOutText = soldOutText;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStockLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.empty_stock_layout, parent);
    // Both lookups search the whole parent, which may also hold children it had before the
    // inflate.
    FrameLayout contentView = parent.findViewById(R.id.content_view);
    TextView soldOutText = parent.findViewById(R.id.sold_out_text);
    if (contentView == null || soldOutText == null) {
      // When both are missing, the message names content_view, because it is checked first.
      int missing = contentView == null ? R.id.content_view : R.id.sold_out_text;
      throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(missing)));
    }
    return new EmptyStockLayoutBinding(parent, contentView, soldOutText);
  }
}
