/*
 * Holds the views of the auto-shown product card. It is built only through the public constructor,
 * so whoever inflates the card passes in the root and each view.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;

import com.dalveren.live.livestreaming.common.view.LSImageView;
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.live.livestreaming.feature.product.view.ProductTimerTagView;

/** View binding of live_streaming_view_auto_show_product_card (a merge layout), as the generator makes it; the view binds it itself. */
public final class AutoShowProductViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout Barrier sits at the outermost edge of the views it references, so anything
   * constrained to it follows the widest of them.
   */
  @NonNull
  public final Barrier barrierButtons;

  /**
   * Changing a ConstraintLayout Group's visibility changes every view it references at once.
   */
  @NonNull
  public final Group dataGroup;

  @NonNull
  public final ImageView ivCart;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LSImageView ivProductItem;

  /**
   * This is a Group like dataGroup, so it switches its referenced views together.
   */
  @NonNull
  public final Group loadingGroup;

  /**
   * This is a Group like dataGroup, so it switches its referenced views together.
   */
  @NonNull
  public final Group loadingRetryGroup;

  @NonNull
  public final LSRobotoTextView tvBuyNow;

  @NonNull
  public final LSRobotoTextView tvDiscount;

  @NonNull
  public final LSRobotoTextView tvHot;

  @NonNull
  public final LSRobotoTextView tvName;

  @NonNull
  public final LSRobotoTextView tvProductSort;

  @NonNull
  public final LSRobotoTextView tvRetry;

  @NonNull
  public final ProductTimerTagView tvStreamingPriceTag;

  @NonNull
  public final View viewProductBg;

  /**
   * Every view is taken as given; nothing is looked up or checked here, so the caller must pass
   * the views that match the layout.
   */
  public AutoShowProductViewBinding(@NonNull View rootView,
      @NonNull Barrier barrierButtons,
      @NonNull Group dataGroup,
      @NonNull ImageView ivCart,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivMore,
      @NonNull LSImageView ivProductItem,
      @NonNull Group loadingGroup,
      @NonNull Group loadingRetryGroup,
      @NonNull LSRobotoTextView tvBuyNow,
      @NonNull LSRobotoTextView tvDiscount,
      @NonNull LSRobotoTextView tvHot,
      @NonNull LSRobotoTextView tvName,
      @NonNull LSRobotoTextView tvProductSort,
      @NonNull LSRobotoTextView tvRetry,
      @NonNull ProductTimerTagView tvStreamingPriceTag,
      @NonNull View viewProductBg) {
    this.rootView = rootView;
    this.barrierButtons = barrierButtons;
    this.dataGroup = dataGroup;
    this.ivCart = ivCart;
    this.ivClose = ivClose;
    this.ivMore = ivMore;
    this.ivProductItem = ivProductItem;
    this.loadingGroup = loadingGroup;
    this.loadingRetryGroup = loadingRetryGroup;
    this.tvBuyNow = tvBuyNow;
    this.tvDiscount = tvDiscount;
    this.tvHot = tvHot;
    this.tvName = tvName;
    this.tvProductSort = tvProductSort;
    this.tvRetry = tvRetry;
    this.tvStreamingPriceTag = tvStreamingPriceTag;
    this.viewProductBg = viewProductBg;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }
}
