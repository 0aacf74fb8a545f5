/*
 * Holds the new product card's views: three constraint Groups, two images, two price tag views, an
 * empty stock mask and three texts. The root is the view they were merged into. All references
 * arrive through the public constructor, and nothing here inflates or checks. rootView is public,
 * so callers can read it directly as well as through getRoot.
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
import com.dalveren.live.livestreaming.feature.product.view.optimization.view.PromotionPspLabelTimerView;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

/** View binding of live_streaming_view_product_card_new (a merge layout), as the generator makes it; the view binds it itself. */
public final class LiveStreamingViewProductCardNewBinding {
  @NonNull
  public final View rootView;

  /**
   * A constraint Group applies its visibility to every view it references. This lets dataGroup,
   * loadingGroup and loadingRetryGroup each show or hide a set of views with one call.
   */
  @NonNull
  public final Group dataGroup;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RoundedImageView ivProductItem;

  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final Group loadingRetryGroup;

  @NonNull
  public final PromotionPspLabelTimerView pspStreamingPriceTag;

  @NonNull
  public final EmptyStockLayout rtProductItemEmptyStockMask;

  @NonNull
  public final RobotoTextView tvName;

  @NonNull
  public final LSRobotoTextView tvProductSort;

  @NonNull
  public final LSRobotoTextView tvRetry;

  @NonNull
  public final ProductTimerTagView tvStreamingPriceTag;

  /**
   * loadingGroup and loadingRetryGroup sit next to each other with the same type, as do
   * tvProductSort and tvRetry, so a swapped pair still compiles. Arguments must follow this exact
   * order.
   */
  public LiveStreamingViewProductCardNewBinding(@NonNull View rootView,
      @NonNull Group dataGroup,
      @NonNull ImageView ivClose,
      @NonNull RoundedImageView ivProductItem,
      @NonNull Group loadingGroup,
      @NonNull Group loadingRetryGroup,
      @NonNull PromotionPspLabelTimerView pspStreamingPriceTag,
      @NonNull EmptyStockLayout rtProductItemEmptyStockMask,
      @NonNull RobotoTextView tvName,
      @NonNull LSRobotoTextView tvProductSort,
      @NonNull LSRobotoTextView tvRetry,
      @NonNull ProductTimerTagView tvStreamingPriceTag) {
    this.rootView = rootView;
    this.dataGroup = dataGroup;
    this.ivClose = ivClose;
    this.ivProductItem = ivProductItem;
    this.loadingGroup = loadingGroup;
    this.loadingRetryGroup = loadingRetryGroup;
    this.pspStreamingPriceTag = pspStreamingPriceTag;
    this.rtProductItemEmptyStockMask = rtProductItemEmptyStockMask;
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
