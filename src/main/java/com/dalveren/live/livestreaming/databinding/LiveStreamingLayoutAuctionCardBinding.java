/*
 * Binds the auction card's merged views to typed fields. inflate merges the layout into the parent
 * and checks that all ten ids resolve. It then passes the parent and the ten views to the private
 * constructor, which fills sixteen fields from them. The parent is the root that getRoot returns.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.common.view.roundedimageview.RoundedImageView;

/**
 * View binding of live_streaming_layout_auction_card (a merge layout). The streamer's and the viewer's cards name
 * the same views in two ways (auctionContainer / contentContainer, tvTitle / titleText, tvPrice / priceText,
 * ivCover / coverImage, closeBtn / closeButton); both names are bound to the one view.
 */
public final class LiveStreamingLayoutAuctionCardBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout headerView;

  @NonNull
  public final RoundedImageView ivCover;

  /**
   * Holds the same reference as ivCover, so the two can never point at different views.
   */
  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final FrameLayout auctionContainer;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView tvEnded;

  @NonNull
  public final View actionArea;

  /**
   * This is a separate view from closeBtn and closeButton and is not part of that alias pair.
   */
  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final View closeBtn;

  @NonNull
  public final View closeButton;

  /**
   * The constructor takes only the ten distinct views and fills the alias fields from them below.
   * Adding an alias therefore means assigning it here, not adding a parameter.
   */
  private LiveStreamingLayoutAuctionCardBinding(@NonNull View rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout headerView, @NonNull RoundedImageView ivCover, @NonNull TextView tvTitle,
      @NonNull TextView tvPrice, @NonNull FrameLayout auctionContainer, @NonNull TextView tvEnded,
      @NonNull View actionArea, @NonNull ImageView closeIcon, @NonNull View closeBtn) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.headerView = headerView;
    this.ivCover = ivCover;
    this.coverImage = ivCover;
    this.tvTitle = tvTitle;
    this.titleText = tvTitle;
    this.tvPrice = tvPrice;
    this.priceText = tvPrice;
    this.auctionContainer = auctionContainer;
    this.contentContainer = auctionContainer;
    this.tvEnded = tvEnded;
    this.actionArea = actionArea;
    this.closeIcon = closeIcon;
    this.closeBtn = closeBtn;
    this.closeButton = closeBtn;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamingLayoutAuctionCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null because the layout's root is a merge tag; its children join parent
    // at once.
    inflater.inflate(R.layout.live_streaming_layout_auction_card, parent);
    int[] ids = {R.id.content_layout, R.id.header_view, R.id.iv_cover, R.id.tv_title, R.id.tv_price,
        R.id.auction_container, R.id.tv_ended, R.id.action_area, R.id.close_icon, R.id.close_btn};
    // A missing id throws before construction, naming the first one in array order; for example,
    // tv_title is reported before tv_price.
    for (int id : ids) {
      if (parent.findViewById(id) == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
      }
    }
    // findViewById searches all of parent, so these ids must be unique under it, or an earlier
    // match is bound.
    return new LiveStreamingLayoutAuctionCardBinding(parent, parent.findViewById(R.id.content_layout),
        parent.findViewById(R.id.header_view), parent.findViewById(R.id.iv_cover), parent.findViewById(R.id.tv_title),
        parent.findViewById(R.id.tv_price), parent.findViewById(R.id.auction_container),
        parent.findViewById(R.id.tv_ended), parent.findViewById(R.id.action_area), parent.findViewById(R.id.close_icon),
        parent.findViewById(R.id.close_btn));
  }
}
