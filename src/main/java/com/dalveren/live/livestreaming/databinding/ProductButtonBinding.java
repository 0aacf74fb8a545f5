/*
 * Holds the product button area's five constraint Groups, its arrow and add-cart icons and two
 * texts, with the view they were merged into as root. The caller constructs it with references it
 * has already found, and nothing here inflates, looks up or checks. A caller can show or hide
 * every view a Group references with one visibility call on that Group.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;

/** View binding of live_streaming_product_button_layout (a merge layout), as the generator makes it; the view binds it itself. */
public final class ProductButtonBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Group allGroup;

  @NonNull
  public final Group askHostGroupAsk;

  @NonNull
  public final Group askHostGroupAsked;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivProductCardAddCart;

  @NonNull
  public final Group productDpGroup;

  @NonNull
  public final Group productNormalGroup;

  @NonNull
  public final LSRobotoTextView tvAskHost;

  @NonNull
  public final LSRobotoTextView tvBuyNow;

  /**
   * Five parameters are Groups, so only argument order ties each Group reference to its field.
   * ivArrow and ivProductCardAddCart share a type too, and tvAskHost and tvBuyNow share another.
   * Arguments must follow this list.
   */
  public ProductButtonBinding(@NonNull View rootView,
      @NonNull Group allGroup,
      @NonNull Group askHostGroupAsk,
      @NonNull Group askHostGroupAsked,
      @NonNull ImageView ivArrow,
      @NonNull ImageView ivProductCardAddCart,
      @NonNull Group productDpGroup,
      @NonNull Group productNormalGroup,
      @NonNull LSRobotoTextView tvAskHost,
      @NonNull LSRobotoTextView tvBuyNow) {
    this.rootView = rootView;
    this.allGroup = allGroup;
    this.askHostGroupAsk = askHostGroupAsk;
    this.askHostGroupAsked = askHostGroupAsked;
    this.ivArrow = ivArrow;
    this.ivProductCardAddCart = ivProductCardAddCart;
    this.productDpGroup = productDpGroup;
    this.productNormalGroup = productNormalGroup;
    this.tvAskHost = tvAskHost;
    this.tvBuyNow = tvBuyNow;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }
}
