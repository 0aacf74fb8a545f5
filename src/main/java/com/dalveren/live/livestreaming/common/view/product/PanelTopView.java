/*
 * Panel header showing a title, an item badge, and add, close, cart and search buttons. The
 * constructor inflates the layout and binds each child into a binding object, failing fast with
 * the resource name of the first missing view. Setters forward visibility, text and listeners to
 * those bound views, and two getters report the cart icon's on-screen position and size.
 * badgeCount is written both by updateBadge, which also redraws the badge, and by setBadge, which
 * only stores the number.
 */
package com.dalveren.live.livestreaming.common.view.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.flexbox.ViewSize;
import com.dalveren.live.livestreaming.common.view.LSImageView;
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.live.livestreaming.common.view.badge.BadgeUtils;
import com.dalveren.live.livestreaming.databinding.LiveStreamingLayoutPanelTopViewBinding;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class PanelTopView extends ConstraintLayout {
  public final static int DEFAULT_BADGE = 0;
  public PanelTopView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public final LiveStreamingLayoutPanelTopViewBinding binding;
  /**
   * Volatile so a count written on one thread is seen on another; only updateBadge changes what
   * the badge shows.
   */
  public volatile int badgeCount = 0;

  public PanelTopView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, 0);
    inflate(context, R.layout.live_streaming_layout_panel_top_view, this);
    // Binds the inflated views; the id of the first missing one goes into the exception
    int missingId = R.id.badge;
    LSRobotoTextView badge = findViewById(R.id.badge);
    if (badge != null) {
      missingId = R.id.bar;
      Barrier bar = findViewById(R.id.bar);
      if (bar != null) {
        missingId = R.id.btn_add;
        RobotoTextView btnAdd = findViewById(R.id.btn_add);
        if (btnAdd != null) {
          missingId = R.id.img_close;
          ImageView imgClose = findViewById(R.id.img_close);
          if (imgClose != null) {
            missingId = R.id.iv_cart;
            ImageView ivCart = findViewById(R.id.iv_cart);
            if (ivCart != null) {
              missingId = R.id.search;
              LSImageView search = findViewById(R.id.search);
              if (search != null) {
                missingId = com.facebook.R.id.title;
                RobotoTextView title = findViewById(com.facebook.R.id.title);
                if (title != null) {
                  binding =
                      new LiveStreamingLayoutPanelTopViewBinding(
                          this, badge, bar, btnAdd, imgClose, ivCart, search, title);
                  // The barrier follows the outermost edge among the search, add and close views,
                  // so views constrained to it move as those buttons change size.
                  bar.setReferencedIds(new int[] {R.id.search, R.id.btn_add, R.id.img_close});
                  return;
                }
              }
            }
          }
        }
      }
    }
    String resourceName = getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public void setTitle(String title) {
    binding.title.setText(title);
  }

  public void updateBadge(int badgeCount) {
    this.badgeCount = badgeCount;
    // A positive count shows the badge with text and size from BadgeUtils, given 8dp inputs, and
    // at least 16dp each way; zero or a negative count hides it and clears its text.
    if (badgeCount > 0) {
      binding.badge.setVisibility(VISIBLE);
      binding.badge.setText(BadgeUtils.getBadgeText(badgeCount));

      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.badge.getLayoutParams();
      ViewSize size = BadgeUtils.getBadgeSize(badgeCount, (int) DensityUtils.dpToPx(8), (int) DensityUtils.dpToPx(8));

      params.width = size.width;
      params.height = size.height;
      binding.badge.setLayoutParams(params);

      binding.badge.setMinWidth((int) DensityUtils.dpToPx(16));
      binding.badge.setMinHeight((int) DensityUtils.dpToPx(16));
    } else {
      binding.badge.setVisibility(GONE);
      binding.badge.setText("");
    }
  }

  public void setCartButtonVisible(boolean isVisible) {
    binding.ivCart.setVisibility(isVisible ? VISIBLE : GONE);
  }

  public void setSearchButtonVisible(boolean isVisible) {
    binding.search.setVisibility(isVisible ? VISIBLE : GONE);
  }

  public void setSearchClickListener(View.OnClickListener listener) {
    binding.search.setOnClickListener(listener);
  }

  public void setAddButtonClickListener(View.OnClickListener listener) {
    binding.btnAdd.setOnClickListener(listener);
  }

  public void setAddButtonVisible(boolean isVisible) {
    binding.btnAdd.setVisibility(isVisible ? VISIBLE : GONE);
  }

  public void setAddButtonText(String str) {
    binding.btnAdd.setText(str);
  }

  public int[] getCartPosition() {
    int[] location = new int[2];
    // Fills [x, y] in screen coordinates; stays [0, 0] when there is no context.
    if (getContext() != null) {
      binding.ivCart.getLocationOnScreen(location);
    }
    return location;
  }

  public int[] getCartSize() {
    int[] size = new int[2];
    // Width and height read 0 until the cart icon has been laid out.
    size[0] = binding.ivCart.getWidth();
    size[1] = binding.ivCart.getHeight();
    return size;
  }

  public void setCloseButtonClickListener(View.OnClickListener listener) {
    binding.imgClose.setOnClickListener(listener);
  }

  public int getCloseButtonVisible() {
    // Returns the raw visibility constant, VISIBLE or GONE when it was set through
    // setCloseButtonVisible.
    return binding.imgClose.getVisibility();
  }

  public void setCloseButtonVisible(boolean isVisible) {
    binding.imgClose.setVisibility(isVisible ? VISIBLE : GONE);
  }

  public void setCartButtonClickListener(OnClickListener onClickListener) {
    binding.ivCart.setOnClickListener(onClickListener);
  }

  public void setBadge(int badgeCount) {
    // Stores the count without touching the badge view, unlike updateBadge.
    this.badgeCount = badgeCount;
  }
}
