/*
 * Inflates the picker's merge layout into the parent and binds its name label, chosen-value label
 * and arrow by id, with the parent as the root. Only inflate builds it, since the constructor is
 * private.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveren.br.R;

/** View binding of live_streaming_layout_auction_picker (a merge layout), as the generator makes it. */
public final class AuctionPickerBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvChosen;

  @NonNull
  public final ImageView ivArrow;

  private AuctionPickerBinding(@NonNull View rootView, @NonNull TextView tvName, @NonNull TextView tvChosen,
      @NonNull ImageView ivArrow) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvChosen = tvChosen;
    this.ivArrow = ivArrow;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AuctionPickerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.live_streaming_layout_auction_picker, parent);
    // No lookup is checked here, so a view absent from the layout reaches the constructor as null.
    return new AuctionPickerBinding(parent, parent.findViewById(R.id.tv_picker_name),
        parent.findViewById(R.id.tv_picker_chosen), parent.findViewById(R.id.iv_picker_arrow));
  }
}
