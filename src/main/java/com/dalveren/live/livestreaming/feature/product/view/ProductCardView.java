/*
 * Renders one product card for a live stream. The constructor inflates the layout into this view,
 * checks that every required child exists, and builds the binding that every later method reads.
 * The host calls bindProduct to fill in the sort badge, image, name, price, stock mask and timed
 * price tag, and to switch the card from its loading look to its data look; showLoading switches
 * it back. setOnlyOneButtonShow picks which action buttons are visible, and alignButtonToParent
 * queues a layout step for the chosen button. The shared ConstraintSet is refilled from the live
 * layout each time bindProduct changes the width of the sort badge.
 */
package com.dalveren.live.livestreaming.feature.product.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.google.android.play.core.assetpacks.x0;
import com.google.firebase.crashlytics.internal.common.p0;
import com.dalveren.app.react.modules.ui.navigator.ViewPostRunnable;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.live.livestreaming.common.view.roundedimageview.RoundedImageView;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livestreaming.databinding.ProductCardBinding;
import com.dalveren.live.livestreaming.feature.product.AutoShowProductActions;
import com.dalveren.live.livestreaming.feature.product.ProductTextUtilKt;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils;
import com.dalveren.sz.image.ImageLoader;
import com.dalveren.sz.image.ImageRequestBuilder;
import com.dalveren.sz.livelogreport.UrlUtils;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;
import com.dalveren.sz.szwidget.roboto.RobotoTypefaces;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

/**
 * Of the AutoShowProductActions members, the ones overridden here are the close and retry listener
 * setters and showLoading; the other public methods are specific to this card.
 */
public final class ProductCardView extends ConstraintLayout implements AutoShowProductActions {

  public static final int DEFAULT_STATE = 0;

  /**
   * Reused across bindProduct calls. Each call clones the current constraints into it before
   * editing, so values left from an earlier call are overwritten rather than carried over.
   */
  public final ConstraintSet constraintSet = new ConstraintSet();
  /**
   * Assigned once, on the constructor's success path. If any required child is missing the
   * constructor throws before this is set, so a constructed card always has a binding.
   */
  public ProductCardBinding binding;
  /**
   * Created at the end of the constructor with this card, and passed to the price tag's
   * startCountdown in bindProduct.
   */
  public final p0 crashHandler;
  /**
   * Holds the entity from the most recent bindProduct call, and is null before the first call.
   */
  public ProductInfoEntity productInfo;

  /**
   * Delegates with defStyleAttr 0, so no default style attribute is applied beyond what the XML
   * attributes give.
   */
  public ProductCardView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public ProductCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    x0.h(context, "context");
    // Inflating with this view as the root attaches the layout's children to the card, so inflate
    // is the card itself and each findViewById searches only the card's own children.
    View inflate =
        LayoutInflater.from(context)
            .inflate(R.layout.live_streaming_view_product_card, (ViewGroup) this);
    // Every required child is looked up in turn; the first missing one is reported by its id.
    int missingId = R.id.data_group;
    Group dataGroup = (Group) inflate.findViewById(R.id.data_group);
    if (dataGroup != null) {
      missingId = R.id.iv_close;
      ImageView ivClose = (ImageView) inflate.findViewById(R.id.iv_close);
      if (ivClose != null) {
        missingId = R.id.iv_product_card_add_cart;
        ImageView ivProductCardAddCart = (ImageView) inflate.findViewById(R.id.iv_product_card_add_cart);
        if (ivProductCardAddCart != null) {
          missingId = R.id.iv_product_dp_card;
          ImageView ivProductDpCard = (ImageView) inflate.findViewById(R.id.iv_product_dp_card);
          if (ivProductDpCard != null) {
            missingId = R.id.iv_product_item;
            RoundedImageView ivProductItem =
                (RoundedImageView) inflate.findViewById(R.id.iv_product_item);
            if (ivProductItem != null) {
              missingId = R.id.iv_product_item_cover;
              // The cover, the loading placeholder images and the fail tip are checked only for
              // presence. They are not kept in the binding, so no method here can change them
              // directly.
              if ((ImageView) inflate.findViewById(R.id.iv_product_item_cover) != null) {
                missingId = R.id.iv_product_item_loading;
                if ((RoundedImageView) inflate.findViewById(R.id.iv_product_item_loading) != null) {
                  missingId = R.id.loading_group;
                  Group loadingGroup = (Group) inflate.findViewById(R.id.loading_group);
                  if (loadingGroup != null) {
                    missingId = R.id.loading_retry_group;
                    Group loadingRetryGroup = (Group) inflate.findViewById(R.id.loading_retry_group);
                    if (loadingRetryGroup != null) {
                      missingId = R.id.rt_product_item_empty_stock_mask;
                      EmptyStockLayout emptyStockLayout =
                          (EmptyStockLayout)
                              inflate.findViewById(R.id.rt_product_item_empty_stock_mask);
                      if (emptyStockLayout != null) {
                        missingId = R.id.tv_ask_host_or_show;
                        LSRobotoTextView tvAskHostOrShow =
                            (LSRobotoTextView) inflate.findViewById(R.id.tv_ask_host_or_show);
                        if (tvAskHostOrShow != null) {
                          missingId = R.id.tv_asked_or_showing;
                          LSRobotoTextView tvAskedOrShowing =
                              (LSRobotoTextView) inflate.findViewById(R.id.tv_asked_or_showing);
                          if (tvAskedOrShowing != null) {
                            missingId = R.id.tv_discount;
                            RobotoTextView tvDiscount =
                                (RobotoTextView) inflate.findViewById(R.id.tv_discount);
                            if (tvDiscount != null) {
                              missingId = R.id.tv_discount_loading;
                              if ((ImageView) inflate.findViewById(R.id.tv_discount_loading) != null) {
                                missingId = R.id.tv_loading_fail_tip;
                                if ((LSRobotoTextView) inflate.findViewById(R.id.tv_loading_fail_tip) != null) {
                                  missingId = R.id.tv_name;
                                  RobotoTextView tvName =
                                      (RobotoTextView) inflate.findViewById(R.id.tv_name);
                                  if (tvName != null) {
                                    missingId = R.id.tv_name_loading;
                                    if ((ImageView) inflate.findViewById(R.id.tv_name_loading) != null) {
                                      missingId = R.id.tv_product_sort;
                                      LSRobotoTextView tvProductSort =
                                          (LSRobotoTextView) inflate.findViewById(R.id.tv_product_sort);
                                      if (tvProductSort != null) {
                                        missingId = R.id.tv_retry;
                                        LSRobotoTextView tvRetry =
                                            (LSRobotoTextView) inflate.findViewById(R.id.tv_retry);
                                        if (tvRetry != null) {
                                          missingId = R.id.tv_streaming_price_tag;
                                          ProductTimerTagView tvStreamingPriceTag =
                                              (ProductTimerTagView) inflate.findViewById(
                                                 R.id.tv_streaming_price_tag);
                                          if (tvStreamingPriceTag != null) {
                                            missingId = R.id.tv_streaming_price_tag_loading;
                                            if ((ImageView) inflate.findViewById(R.id.tv_streaming_price_tag_loading) != null) {
                                              // The binding receives the card plus 15 of the found
                                              // children. The six views that are only checked for
                                              // presence are left out.
                                              ProductCardBinding productCardBinding =
                                                  new ProductCardBinding(this, dataGroup, ivClose, ivProductCardAddCart, ivProductDpCard, ivProductItem, loadingGroup, loadingRetryGroup, emptyStockLayout, tvAskHostOrShow, tvAskedOrShowing, tvDiscount, tvName, tvProductSort, tvRetry, tvStreamingPriceTag);
                                              this.binding = productCardBinding;
                                              // Gives the card full parent width and wrap-content
                                              // height when it is built in code without params.
                                              // Params passed later through addView replace these.
                                              setLayoutParams(
                                                  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                              // setCompoundDrawables draws a drawable at its
                                              // current bounds, so the 16dp square bounds must be
                                              // set before the icon is attached to the retry text.
                                              Drawable drawable = ResourceUtils.getDrawable(
                                                  R.drawable.live_streaming_ic_retry);
                                              drawable.setBounds(0, 0,
                                                  (int) DensityUtils
                                                      .dpToPx(16.0f),
                                                  (int) DensityUtils
                                                      .dpToPx(16.0f));
                                              ProductCardBinding productCardBinding2 =
                                                  this.binding;
                                              if (productCardBinding2 == null) {
                                                x0.p("mViewBinding");
                                                throw null;
                                              }
                                              productCardBinding2.tvRetry.setCompoundDrawables(drawable,
                                                  null, null, null);
                                              ProductCardBinding productCardBinding3 =
                                                  this.binding;
                                              if (productCardBinding3 == null) {
                                                x0.p("mViewBinding");
                                                throw null;
                                              }
                                              // Puts a 4dp gap between the retry icon and the
                                              // retry text.
                                              productCardBinding3.tvRetry
                                                  .setCompoundDrawablePadding(
                                                      (int) DensityUtils
                                                          .dpToPx(4.0f));
                                              // The final field is assigned only here, as the last
                                              // step, after the binding and the retry icon are
                                              // ready.
                                              this.crashHandler =
                                                  new p0(this);
                                              // Returning here skips the missing-view exception
                                              // below, which is reached only when some lookup
                                              // returned null.
                                              return;
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // missingId is updated just before each lookup, so it holds the id of the first child that was
    // null. getResourceName turns that id into a readable package:type/entry name for the
    // exception message.
    String resourceName = getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * buttonType 4 selects the add-cart icon, and any other value selects the dp-card icon;
   * setOnlyOneButtonShow passes 4 or 5. The work is posted to the icon's parent, so it runs later
   * on the UI thread's queue, not during this call.
   */
  public final void alignButtonToParent(int buttonType, int margin) {
    View view;
    if (buttonType == 4) {
      ProductCardBinding productCardBinding = this.binding;
      if (productCardBinding != null) {
        view = productCardBinding.ivProductCardAddCart;
        x0.g(view, "{\n            mViewBindi\u2026ductCardAddCart\n        }");
      } else {
        x0.p("mViewBinding");
        throw null;
      }
    } else {
      ProductCardBinding productCardBinding2 = this.binding;
      if (productCardBinding2 != null) {
        view = productCardBinding2.ivProductDpCard;
        x0.g(view, "{\n            mViewBindi\u2026ivProductDpCard\n        }");
      } else {
        x0.p("mViewBinding");
        throw null;
      }
    }
    // A view's parent can be a ViewParent that is not a View, for example at the root of the
    // hierarchy. In that case, or when the icon is detached, no runnable is posted.
    ViewParent parent = view.getParent();
    if (!(parent instanceof View)) {
      parent = null;
    }
    View parentView = (View) parent;
    if (parentView != null) {
      // Any Throwable thrown while posting is swallowed, so a failed alignment leaves the button
      // where it was and does not crash the card.
      try {
        parentView.post(new ViewPostRunnable(view, margin, parentView, 3));
      } catch (Throwable unused) {
      }
    }
  }

  @Override // com.dalveren.live.livestreaming.feature.product.AutoShowProductActions
  public void setCloseClickListener(View.OnClickListener onClickListener) {
    x0.h(onClickListener, "clickListener");
    ProductCardBinding productCardBinding = this.binding;
    if (productCardBinding != null) {
      productCardBinding.ivClose.setOnClickListener(onClickListener);
    } else {
      x0.p("mViewBinding");
      throw null;
    }
  }

  @Override // com.dalveren.live.livestreaming.feature.product.AutoShowProductActions
  public void setRetryClickListener(View.OnClickListener onClickListener) {
    x0.h(onClickListener, "clickListener");
    ProductCardBinding productCardBinding = this.binding;
    if (productCardBinding != null) {
      productCardBinding.tvRetry.setOnClickListener(onClickListener);
    } else {
      x0.p("mViewBinding");
      throw null;
    }
  }

  /**
   * A null drawable clears both the background and the padding. A non-null drawable gets 8dp of
   * horizontal padding so the text sits inside the background rather than against its edges.
   */
  private final void setAskOrShowBgDrawable(Drawable drawable) {
    ProductCardBinding productCardBinding = this.binding;
    if (productCardBinding != null) {
      productCardBinding.tvAskedOrShowing.setBackground(drawable);
      if (drawable == null) {
        ProductCardBinding productCardBinding2 = this.binding;
        if (productCardBinding2 != null) {
          productCardBinding2.tvAskedOrShowing.setPadding(0, 0, 0, 0);
        } else {
          x0.p("mViewBinding");
          throw null;
        }
      } else {
        ProductCardBinding productCardBinding3 = this.binding;
        if (productCardBinding3 != null) {
          productCardBinding3.tvAskedOrShowing.setPadding((int) DensityUtils.dpToPx(
              8.0f), 0, (int) DensityUtils.dpToPx(8.0f), 0);
        } else {
          x0.p("mViewBinding");
          throw null;
        }
      }
    } else {
      x0.p("mViewBinding");
      throw null;
    }
  }

  /**
   * There is no null check here, so passing null clears the listener, as View.setOnClickListener
   * does.
   */
  public final void setAskOrShowClickListener(View.OnClickListener onClickListener) {
    ProductCardBinding productCardBinding = this.binding;
    if (productCardBinding != null) {
      productCardBinding.tvAskHostOrShow.setOnClickListener(onClickListener);
    } else {
      x0.p("mViewBinding");
      throw null;
    }
  }

  public final void setAskOrShowText(String str) {
    x0.h(str, "text");
    ProductCardBinding productCardBinding = this.binding;
    if (productCardBinding != null) {
      productCardBinding.tvAskHostOrShow.setText(str);
    } else {
      x0.p("mViewBinding");
      throw null;
    }
  }

  /**
   * Takes a View visibility constant: VISIBLE 0, INVISIBLE 4 or GONE 8.
   */
  public final void setAskOrShowVisibility(int i) {
    ProductCardBinding productCardBinding = this.binding;
    if (productCardBinding != null) {
      productCardBinding.tvAskHostOrShow.setVisibility(i);
    } else {
      x0.p("mViewBinding");
      throw null;
    }
  }

  /**
   * Picks the look by text. When the text equals the localized "showing" string, the label gets no
   * background and black_40 text. Any other text, including an empty one, gets the grey rectangle
   * background with padding and black_26 text.
   */
  public final void setAskedOrShowingText(String str) {
    x0.h(str, "text");
    ProductCardBinding productCardBinding = this.binding;
    if (productCardBinding != null) {
      productCardBinding.tvAskedOrShowing.setText(str);
      if (TextUtils.equals(ResourceUtils.getString(
          R.string.live_streaming_ask_host_show_btn_showing), str)) {
        setAskOrShowBgDrawable(null);
        ProductCardBinding productCardBinding2 = this.binding;
        if (productCardBinding2 != null) {
          productCardBinding2.tvAskedOrShowing.setTextColor(
              ResourceUtils.getColor(R.color.black_40));
        } else {
          x0.p("mViewBinding");
          throw null;
        }
      } else {
        setAskOrShowBgDrawable(
            ResourceUtils.getDrawable(R.drawable.live_streaming_bg_grey_rectange));
        ProductCardBinding productCardBinding3 = this.binding;
        if (productCardBinding3 != null) {
          productCardBinding3.tvAskedOrShowing.setTextColor(
              ResourceUtils.getColor(R.color.black_26));
        } else {
          x0.p("mViewBinding");
          throw null;
        }
      }
    } else {
      x0.p("mViewBinding");
      throw null;
    }
  }

  /**
   * Takes a View visibility constant, the same as setAskOrShowVisibility.
   */
  public final void setAskedOrShowingVisibility(int i) {
    ProductCardBinding productCardBinding = this.binding;
    if (productCardBinding != null) {
      productCardBinding.tvAskedOrShowing.setVisibility(i);
    } else {
      x0.p("mViewBinding");
      throw null;
    }
  }

  /**
   * Takes a View visibility constant for the dp-card icon.
   */
  public final void setDpProductCardVisibility(int i) {
    ProductCardBinding productCardBinding = this.binding;
    if (productCardBinding != null) {
      productCardBinding.ivProductDpCard.setVisibility(i);
    } else {
      x0.p("mViewBinding");
      throw null;
    }
  }

  /**
   * Hides all four action views first, so the result depends only on i. With 1, both ask texts
   * show. With 4, only the add-cart icon shows, aligned with a 10dp margin. With 5, only the
   * dp-card icon shows, aligned the same way. Any other value, for example 3, leaves all four
   * hidden.
   */
  public final void setOnlyOneButtonShow(int i) {
    setAskOrShowVisibility(8);
    setAskedOrShowingVisibility(8);
    setProductCardAddCartVisibility(8);
    setDpProductCardVisibility(8);
    if (i != 1) {
      if (i != 4) {
        if (i == 5) {
          // 5 is not 4, so alignButtonToParent works on the dp-card icon here.
          alignButtonToParent(5, (int) DensityUtils.dpToPx(10.0f));
          setDpProductCardVisibility(0);
        }
      } else {
        alignButtonToParent(4, (int) DensityUtils.dpToPx(10.0f));
        setProductCardAddCartVisibility(0);
      }
    } else {
      setAskOrShowVisibility(0);
      setAskedOrShowingVisibility(0);
    }
  }

  /**
   * The same listener is set on both the add-cart and the dp-card icons, so whichever one
   * setOnlyOneButtonShow shows triggers the same handler.
   */
  public final void setProductCardAddCartClickListener(View.OnClickListener onClickListener) {
    ProductCardBinding productCardBinding = this.binding;
    if (productCardBinding != null) {
      productCardBinding.ivProductCardAddCart.setOnClickListener(onClickListener);
      ProductCardBinding productCardBinding2 = this.binding;
      if (productCardBinding2 != null) {
        productCardBinding2.ivProductDpCard.setOnClickListener(onClickListener);
      } else {
        x0.p("mViewBinding");
        throw null;
      }
    } else {
      x0.p("mViewBinding");
      throw null;
    }
  }

  /**
   * Takes a View visibility constant for the add-cart icon.
   */
  public final void setProductCardAddCartVisibility(int i) {
    ProductCardBinding productCardBinding = this.binding;
    if (productCardBinding != null) {
      productCardBinding.ivProductCardAddCart.setVisibility(i);
    } else {
      x0.p("mViewBinding");
      throw null;
    }
  }

  @Override // com.dalveren.live.livestreaming.feature.product.AutoShowProductActions
  public final void showLoading() {
    ProductCardBinding productCardBinding = this.binding;
    if (productCardBinding != null) {
      productCardBinding.tvProductSort.setVisibility(View.GONE);
      ProductCardBinding productCardBinding2 = this.binding;
      if (productCardBinding2 != null) {
        productCardBinding2.dataGroup.setVisibility(View.GONE);
        ProductCardBinding productCardBinding3 = this.binding;
        if (productCardBinding3 != null) {
          productCardBinding3.loadingGroup.setVisibility(View.VISIBLE);
          ProductCardBinding productCardBinding4 = this.binding;
          if (productCardBinding4 != null) {
            productCardBinding4.loadingRetryGroup.setVisibility(View.GONE);
          } else {
            x0.p("mViewBinding");
            throw null;
          }
        } else {
          x0.p("mViewBinding");
          throw null;
        }
      } else {
        x0.p("mViewBinding");
        throw null;
      }
    } else {
      x0.p("mViewBinding");
      throw null;
    }
  }

  /**
   * Steps run in order: sort badge, image, name and price, then the state groups, the stock mask
   * and the price tag. Each call fully rewrites these views, so a recycled card shows nothing from
   * the entity it showed before.
   */
  public final void bindProduct(ProductInfoEntity productInfoEntity) {
    x0.h(productInfoEntity, "info");
    this.productInfo = productInfoEntity;
    // An id of 0 or below hides the sort badge and leaves its constraints and text unchanged from
    // the earlier state.
    if (productInfoEntity.getId() <= 0) {
      ProductCardBinding productCardBinding = this.binding;
      if (productCardBinding != null) {
        productCardBinding.tvProductSort.setVisibility(View.GONE);
      } else {
        x0.p("mViewBinding");
        throw null;
      }
    } else {
      ProductCardBinding productCardBinding2 = this.binding;
      if (productCardBinding2 != null) {
        productCardBinding2.tvProductSort.setVisibility(View.VISIBLE);
        // Cloning captures the current constraints of every child. applyTo therefore changes only
        // the badge width set below and leaves the rest of the layout as it is.
        this.constraintSet.clone(this);
        int i;
        Drawable drawable;
        int padding;
        // Below 100 the sort number sits in a fixed-size circle, otherwise the badge wraps its text.
        if (productInfoEntity.getId() < 100) {
          // For example, id 42 gives a 16dp-wide badge on the black oval with no padding, showing
          // "42".
          i = (int) DensityUtils.dpToPx(16.0f);
          drawable = ResourceUtils.getDrawable(
              R.drawable.live_streaming_bg_black_oval);
          padding = 0;
        } else {
          // -2 is ConstraintSet.WRAP_CONTENT. For example, id 150 gives a badge that wraps "150",
          // on the second oval with 2dp side padding.
          i = -2;
          drawable = ResourceUtils.getDrawable(
              R.drawable.live_streaming_bg_second_oval);
          padding = (int) DensityUtils.dpToPx(2.0f);
        }
        ConstraintSet constraintSet2 = this.constraintSet;
        int id = productCardBinding2.tvProductSort.getId();
        constraintSet2.constrainWidth(id, i);
        this.constraintSet.applyTo(this);
        ProductCardBinding productCardBinding3 = this.binding;
        if (productCardBinding3 != null) {
          productCardBinding3.tvProductSort.setPadding(padding, 0, padding, 0);
          ProductCardBinding productCardBinding4 = this.binding;
          if (productCardBinding4 != null) {
            productCardBinding4.tvProductSort.setBackground(drawable);
            ProductCardBinding productCardBinding5 = this.binding;
            if (productCardBinding5 != null) {
              int id2 = productInfoEntity.getId();
              // Values above 9999 are capped in the text. For example, id 12000 shows "9999+",
              // while 9999 still shows "9999".
              productCardBinding5.tvProductSort.setText(id2 <= 9999 ? String.valueOf(id2) : "9999+");
            } else {
              x0.p("mViewBinding");
              throw null;
            }
          } else {
            x0.p("mViewBinding");
            throw null;
          }
        } else {
          x0.p("mViewBinding");
          throw null;
        }
      } else {
        x0.p("mViewBinding");
        throw null;
      }
    }
    // A non-empty image list is loaded into the product image, and the default product icon is
    // used both while loading and on error.
    if (!ListUtils.isEmpty(productInfoEntity.getImage())) {
      ImageLoader imageLoader = ImageLoaderHolder.getImageLoader();
      ProductCardBinding productCardBinding6 = this.binding;
      if (productCardBinding6 != null) {
        // Uses the card's own context, taken from the name view, so the loader request is tied to
        // the card's host.
        Context context = productCardBinding6.tvName.getContext();
        x0.g(context, "mViewBinding.tvName.context");
        ImageRequestBuilder<Drawable> load = imageLoader.with(context).load(UrlUtils.toImageUrl(productInfoEntity.getImage()));
        load.placeholder(R.drawable.live_streaming_ic_list_product_default);
        load.error(R.drawable.live_streaming_ic_list_product_default);
        ProductCardBinding productCardBinding7 = this.binding;
        if (productCardBinding7 != null) {
          RoundedImageView roundedImageView = productCardBinding7.ivProductItem;
          x0.g(roundedImageView, "mViewBinding.ivProductItem");
          load.into(roundedImageView);
        } else {
          x0.p("mViewBinding");
          throw null;
        }
      } else {
        x0.p("mViewBinding");
        throw null;
      }
    } else {
      // With no image, the default icon is set only when isSameDrawable reports that the image
      // view does not already show it.
      ProductCardBinding productCardBinding8 = this.binding;
      if (productCardBinding8 != null) {
        RoundedImageView roundedImageView2 = productCardBinding8.ivProductItem;
        Drawable drawable2 = ResourceUtils.getDrawable(R.drawable.live_streaming_ic_list_product_default);
        if (!DrawableSetUtils.isSameDrawable(drawable2, roundedImageView2)) {
          roundedImageView2.setImageDrawable(drawable2);
        }
      } else {
        x0.p("mViewBinding");
        throw null;
      }
    }
    ProductCardBinding productCardBinding9 = this.binding;
    if (productCardBinding9 != null) {
      // Products with sp_flag get a one-line name; all others may use two lines.
      productCardBinding9.tvName.setMaxLines(productInfoEntity.isSp_flag() ? 1 : 2);
      ProductCardBinding productCardBinding10 = this.binding;
      if (productCardBinding10 != null) {
        productCardBinding10.tvName.setText(productInfoEntity.getName());
        ProductCardBinding productCardBinding11 = this.binding;
        if (productCardBinding11 != null) {
          // The price text is built from the entity with two Roboto typefaces, styles 3 and 1,
          // which getPriceText receives in that order.
          productCardBinding11.tvDiscount.setText(ProductTextUtilKt.getPriceText(productInfoEntity,
              RobotoTypefaces.getTypeface(getContext(), 3),
              RobotoTypefaces.getTypeface(getContext(), 1)));
          ProductCardBinding productCardBinding12 = this.binding;
          if (productCardBinding12 != null) {
            // Switches the card from its loading look to its data look. This is the reverse of
            // showLoading, except for the sort badge, which was handled above.
            productCardBinding12.dataGroup.setVisibility(View.VISIBLE);
            ProductCardBinding productCardBinding13 = this.binding;
            if (productCardBinding13 != null) {
              productCardBinding13.loadingGroup.setVisibility(View.GONE);
              ProductCardBinding productCardBinding14 = this.binding;
              if (productCardBinding14 != null) {
                productCardBinding14.loadingRetryGroup.setVisibility(View.GONE);
                // The empty-stock mask is shown or hidden on every call, so a mask from an earlier
                // product never carries over.
                if (productInfoEntity.needShowEmptyStockMask()) {
                  ProductCardBinding productCardBinding15 = this.binding;
                  if (productCardBinding15 != null) {
                    productCardBinding15.rtProductItemEmptyStockMask.setVisibility(View.VISIBLE);
                  } else {
                    x0.p("mViewBinding");
                    throw null;
                  }
                } else {
                  ProductCardBinding productCardBinding16 = this.binding;
                  if (productCardBinding16 != null) {
                    productCardBinding16.rtProductItemEmptyStockMask.setVisibility(View.GONE);
                  } else {
                    x0.p("mViewBinding");
                    throw null;
                  }
                }
                // With sp_flag set, the left count is reset to -1 before startCountdown runs.
                // applyMode then receives whatever startCountdown returns, and the card's crash
                // handler is passed into the countdown.
                if (productInfoEntity.isSp_flag()) {
                  ProductCardBinding productCardBinding17 = this.binding;
                  if (productCardBinding17 != null) {
                    productCardBinding17.tvStreamingPriceTag.setLeftCount(-1L);
                    ProductCardBinding productCardBinding18 = this.binding;
                    if (productCardBinding18 != null) {
                      ProductTimerTagView productTimerTagView = productCardBinding18.tvStreamingPriceTag;
                      x0.g(productTimerTagView, "mViewBinding.tvStreamingPriceTag");
                      ProductTimerTagView productTimerTagView2 = productTimerTagView;
                      productTimerTagView2.applyMode(
                          productTimerTagView2.startCountdown(productInfoEntity.getItem_id(), productInfoEntity.sp_end_time, crashHandler, null));
                      return;
                    }
                    x0.p("mViewBinding");
                    throw null;
                  }
                  x0.p("mViewBinding");
                  throw null;
                }
                // Without sp_flag the price tag is hidden.
                ProductCardBinding productCardBinding19 = this.binding;
                if (productCardBinding19 != null) {
                  ProductTimerTagView productTimerTagView3 = productCardBinding19.tvStreamingPriceTag;
                  x0.g(productTimerTagView3, "mViewBinding.tvStreamingPriceTag");
                  productTimerTagView3.setVisibility(View.GONE);
                  return;
                }
                x0.p("mViewBinding");
                throw null;
              }
              x0.p("mViewBinding");
              throw null;
            }
            x0.p("mViewBinding");
            throw null;
          }
          x0.p("mViewBinding");
          throw null;
        }
        x0.p("mViewBinding");
        throw null;
      }
      x0.p("mViewBinding");
      throw null;
    }
    x0.p("mViewBinding");
    throw null;
  }
}
