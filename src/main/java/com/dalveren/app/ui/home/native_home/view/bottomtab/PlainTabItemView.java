/*
 * A bottom tab item that colours its title and icon from two flags, active and dark mode.
 * inflateTab adds a layout as this item's child and hands it to bindTabViews, which subclasses
 * extend to find more views. Views the layout lacks come back null from findViewById and are then
 * skipped. bindData, setActive, setLightMode and setDarkMode each set the flags and then call
 * applyColors, which picks one of four colours.
 */
package com.dalveren.app.ui.home.native_home.view.bottomtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.dalveren.app.ui.home.native_home.model.bottomtab.BottomTabInfo;
import com.dalveren.br.R;

/**
 * A bottom tab item: an icon over its title, with a badge. Its views are bound by the bar from the
 * layout it inflates, or by onFinishInflate of the items that inflate their own layout.
 */
public class PlainTabItemView extends FrameLayout implements ChooseCoverArtCallback {
  /**
   * applyColors chooses by dark mode first, then by active; for example, dark and inactive gives
   * COLOR_DARK_INACTIVE.
   */
  static final int COLOR_ACTIVE = 0xFFEE4D2D;
  static final int COLOR_INACTIVE = 0xFF757575;
  static final int COLOR_DARK_ACTIVE = Color.WHITE;
  static final int COLOR_DARK_INACTIVE = 0xFFBDBDBD;

  public ImageView iconView;
  public ImageView mPinnedIcon;
  public TextView titleView;
  public TabBadgeView badgeView;
  public Guideline mGuideline;
  public LottieAnimationView mLottieIcon;
  public ViewGroup rootView;

  /**
   * Both flags start false, so a new item is light and inactive until told otherwise.
   */
  private boolean active;
  private boolean darkMode;

  public PlainTabItemView(Context context) {
    super(context);
  }

  /** Inflates the layout into this item and binds its views. */
  protected View inflateTab(int layoutId) {
    // This uses the item for layout params but does not attach, so the inflated root is what gets
    // returned and added.
    View itemView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    addView(itemView);
    bindTabViews(itemView);
    return itemView;
  }

  protected void bindTabViews(View itemView) {
    iconView = itemView.findViewById(R.id.icon);
    mPinnedIcon = itemView.findViewById(R.id.pinned_icon);
    titleView = itemView.findViewById(R.id.title);
    badgeView = itemView.findViewById(R.id.badge);
    mGuideline = itemView.findViewById(R.id.guideline);
    mLottieIcon = itemView.findViewById(R.id.tab_lottie_animation_icon);
    rootView = itemView.findViewById(R.id.tab_item);
  }

  /** A thin border around the item's root. */
  public void setBackgroundBorderDrawable(ViewGroup root) {
    if (root == null) {
      return;
    }
    GradientDrawable border = new GradientDrawable();
    border.setColor(Color.TRANSPARENT);
    // The stroke is one pixel wide, in a faint translucent black.
    border.setStroke(1, 0x1F000000);
    root.setBackground(border);
  }

  @Override
  public void bindData(BottomTabInfo info, int tabCount) {
    // The tab's info stays on the view as its tag.
    setTag(info);
    if (titleView != null) {
      titleView.setText(info.title);
    }
    if (badgeView != null) {
      // Each bind hides the badge, whatever it showed before.
      badgeView.setVisibility(View.GONE);
    }
    applyColors();
  }

  @Override
  public void setActive(boolean active) {
    this.active = active;
    applyColors();
  }

  @Override
  public void setLightMode() {
    darkMode = false;
    applyColors();
  }

  @Override
  public void setDarkMode(boolean active) {
    // Dark mode sets the active state too, while setLightMode keeps the active state last set.
    darkMode = true;
    this.active = active;
    applyColors();
  }

  @Override
  public boolean hasVideoAvatar() {
    return false;
  }

  private void applyColors() {
    int color = darkMode ? (active ? COLOR_DARK_ACTIVE : COLOR_DARK_INACTIVE)
        : (active ? COLOR_ACTIVE : COLOR_INACTIVE);
    if (titleView != null) {
      titleView.setTextColor(color);
    }
    if (iconView != null) {
      iconView.setColorFilter(color);
    }
    // Selected follows active and passes down to the children's state lists.
    setSelected(active);
  }
}
