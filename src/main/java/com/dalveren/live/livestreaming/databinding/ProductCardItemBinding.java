/*
 * Holds direct references to the views of one product card, so callers can set its name, image,
 * prices, labels and empty-stock mask without looking each view up. The class has no inflate or
 * bind method. Whoever owns the layout finds each view and hands them all to the constructor at
 * once. After that the references never change, since every field is final.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.live.livestreaming.common.view.roundedimageview.RoundedImageView;
import com.dalveren.live.livestreaming.feature.product.view.EmptyStockLayout;
import com.dalveren.live.livestreaming.feature.product.view.optimization.view.ButtonView;
import com.dalveren.live.livestreaming.feature.product.view.optimization.view.PromotionLabelView;

/** View binding of live_streaming_view_base_optimization_product_card_item (a merge layout), as the generator makes it; the view binds it itself. */
public final class ProductCardItemBinding {
  /**
   * The root is typed as a plain View and kept private; callers reach it only through getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ButtonView btnLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RoundedImageView ivProductItem;

  @NonNull
  public final PromotionLabelView layoutPromotionLabels;

  @NonNull
  public final EmptyStockLayout rtProductItemEmptyStockMask;

  @NonNull
  public final LSRobotoTextView tvDiscount;

  @NonNull
  public final LSRobotoTextView tvDiscountBefore;

  @NonNull
  public final LSRobotoTextView tvHot;

  @NonNull
  public final LSRobotoTextView tvName;

  @NonNull
  public final LSRobotoTextView tvPopularityLabels;

  @NonNull
  public final LSRobotoTextView tvProductSort;

  @NonNull
  public final View viewProductBg;

  public ProductCardItemBinding(@NonNull View rootView,
      @NonNull ButtonView btnLayout,
      @NonNull ImageView ivClose,
      @NonNull RoundedImageView ivProductItem,
      @NonNull PromotionLabelView layoutPromotionLabels,
      @NonNull EmptyStockLayout rtProductItemEmptyStockMask,
      @NonNull LSRobotoTextView tvDiscount,
      @NonNull LSRobotoTextView tvDiscountBefore,
      @NonNull LSRobotoTextView tvHot,
      @NonNull LSRobotoTextView tvName,
      @NonNull LSRobotoTextView tvPopularityLabels,
      @NonNull LSRobotoTextView tvProductSort,
      @NonNull View viewProductBg) {
    this.rootView = rootView;
    this.btnLayout = btnLayout;
    this.ivClose = ivClose;
    this.ivProductItem = ivProductItem;
    this.layoutPromotionLabels = layoutPromotionLabels;
    this.rtProductItemEmptyStockMask = rtProductItemEmptyStockMask;
    this.tvDiscount = tvDiscount;
    this.tvDiscountBefore = tvDiscountBefore;
    this.tvHot = tvHot;
    this.tvName = tvName;
    this.tvPopularityLabels = tvPopularityLabels;
    this.tvProductSort = tvProductSort;
    this.viewProductBg = viewProductBg;
  }

  /**
   * Returns the same root the constructor received, so the views the caller found under it are the
   * ones these fields point at.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
