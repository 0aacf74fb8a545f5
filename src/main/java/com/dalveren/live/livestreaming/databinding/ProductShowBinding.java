/*
 * Groups the views of the product card that viewers see in a room: the product image and arrow,
 * the price area with its current and old price, the buy and index texts, the empty-stock mask and
 * the timed price tag. Unlike most of its sibling bindings, it has no getRoot and no bind method.
 * The root is a public field, and the caller builds the binding by passing every view to the
 * constructor.
 */
package com.dalveren.live.livestreaming.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveren.live.livestreaming.common.view.LSImageView;
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.live.livestreaming.feature.product.view.EmptyStockLayout;
import com.dalveren.live.livestreaming.feature.product.view.ProductTimerCardView;

/** View binding of live_streaming_layout_show_product_audience, as the generator makes it. */
public final class ProductShowBinding {
  /**
   * Public and typed as FrameLayout, so callers use the root directly rather than through a
   * getter.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LSImageView ivShowProduct;

  @NonNull
  public final ImageView ivShowProductArrow;

  @NonNull
  public final RelativeLayout layoutPrice;

  @NonNull
  public final RelativeLayout rlShowProduct;

  @NonNull
  public final EmptyStockLayout rtProductItemEmptyStockMask;

  @NonNull
  public final LSRobotoTextView tvShowProductBuy;

  @NonNull
  public final LSRobotoTextView tvShowProductIndex;

  @NonNull
  public final LSRobotoTextView tvShowProductPrice;

  /**
   * The old price is a plain TextView, while the other texts here are LSRobotoTextView.
   */
  @NonNull
  public final TextView tvShowProductPriceOld;

  @NonNull
  public final ProductTimerCardView tvStreamingPriceTag;

  /**
   * Assigns the eleven arguments to their final fields as given, with no run-time null checks.
   */
  public ProductShowBinding(@NonNull FrameLayout rootView, @NonNull LSImageView ivShowProduct,
      @NonNull ImageView ivShowProductArrow, @NonNull RelativeLayout layoutPrice,
      @NonNull RelativeLayout rlShowProduct, @NonNull EmptyStockLayout rtProductItemEmptyStockMask,
      @NonNull LSRobotoTextView tvShowProductBuy, @NonNull LSRobotoTextView tvShowProductIndex,
      @NonNull LSRobotoTextView tvShowProductPrice, @NonNull TextView tvShowProductPriceOld,
      @NonNull ProductTimerCardView tvStreamingPriceTag) {
    this.rootView = rootView;
    this.ivShowProduct = ivShowProduct;
    this.ivShowProductArrow = ivShowProductArrow;
    this.layoutPrice = layoutPrice;
    this.rlShowProduct = rlShowProduct;
    this.rtProductItemEmptyStockMask = rtProductItemEmptyStockMask;
    this.tvShowProductBuy = tvShowProductBuy;
    this.tvShowProductIndex = tvShowProductIndex;
    this.tvShowProductPrice = tvShowProductPrice;
    this.tvShowProductPriceOld = tvShowProductPriceOld;
    this.tvStreamingPriceTag = tvStreamingPriceTag;
  }
}
