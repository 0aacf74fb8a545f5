/*
 * Holds the product card's views: three constraint Groups, four images, an empty stock mask, six
 * texts and a timer tag, with the view they were merged into as root. The caller passes all
 * sixteen references to the public constructor, and each is stored as given. Nothing here
 * inflates, finds or checks a view. Compared with the new product card binding, it adds
 * ivProductCardAddCart, ivProductDpCard, tvDiscount and the two ask texts but has no
 * PromotionPspLabelTimerView.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.live.livestreaming.common.view.roundedimageview.RoundedImageView;
import com.dalveren.live.livestreaming.feature.product.view.EmptyStockLayout;
import com.dalveren.live.livestreaming.feature.product.view.ProductTimerTagView;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

/** View binding of live_streaming_view_product_card (a merge layout), as the generator makes it; the view binds it itself. */
public final class ProductCardBinding {
  /**
   * This field is private, so callers reach the root only through getRoot, unlike the new product
   * card binding, whose root field is public.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Group dataGroup;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivProductCardAddCart;

  @NonNull
  public final ImageView ivProductDpCard;

  @NonNull
  public final RoundedImageView ivProductItem;

  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final Group loadingRetryGroup;

  @NonNull
  public final EmptyStockLayout rtProductItemEmptyStockMask;

  @NonNull
  public final LSRobotoTextView tvAskHostOrShow;

  @NonNull
  public final LSRobotoTextView tvAskedOrShowing;

  @NonNull
  public final RobotoTextView tvDiscount;

  @NonNull
  public final RobotoTextView tvName;

  @NonNull
  public final LSRobotoTextView tvProductSort;

  @NonNull
  public final LSRobotoTextView tvRetry;

  @NonNull
  public final ProductTimerTagView tvStreamingPriceTag;

  /**
   * ivClose, ivProductCardAddCart and ivProductDpCard share ImageView, and tvAskHostOrShow and
   * tvAskedOrShowing share LSRobotoTextView, so swapping any of them still compiles. Arguments
   * must follow this order.
   */
  public ProductCardBinding(@NonNull View rootView,
      @NonNull Group dataGroup,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivProductCardAddCart,
      @NonNull ImageView ivProductDpCard,
      @NonNull RoundedImageView ivProductItem,
      @NonNull Group loadingGroup,
      @NonNull Group loadingRetryGroup,
      @NonNull EmptyStockLayout rtProductItemEmptyStockMask,
      @NonNull LSRobotoTextView tvAskHostOrShow,
      @NonNull LSRobotoTextView tvAskedOrShowing,
      @NonNull RobotoTextView tvDiscount,
      @NonNull RobotoTextView tvName,
      @NonNull LSRobotoTextView tvProductSort,
      @NonNull LSRobotoTextView tvRetry,
      @NonNull ProductTimerTagView tvStreamingPriceTag) {
    this.rootView = rootView;
    this.dataGroup = dataGroup;
    this.ivClose = ivClose;
    this.ivProductCardAddCart = ivProductCardAddCart;
    this.ivProductDpCard = ivProductDpCard;
    this.ivProductItem = ivProductItem;
    this.loadingGroup = loadingGroup;
    this.loadingRetryGroup = loadingRetryGroup;
    this.rtProductItemEmptyStockMask = rtProductItemEmptyStockMask;
    this.tvAskHostOrShow = tvAskHostOrShow;
    this.tvAskedOrShowing = tvAskedOrShowing;
    this.tvDiscount = tvDiscount;
    this.tvName = tvName;
    this.tvProductSort = tvProductSort;
    this.tvRetry = tvRetry;
    this.tvStreamingPriceTag = tvStreamingPriceTag;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }
}
