/*
 * Holds the views of a voucher promotion label: its root, the label background and the content and
 * name texts. The caller passes them all to the constructor; there is no inflate or bind here.
 */
package com.dalveren.live.livestreaming.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;

/** View binding of live_streaming_promotion_label_voucher_layout, as the binding generator makes it. */
public final class PromotionLabelVoucherBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout viewLabelBg;

  @NonNull
  public final LSRobotoTextView tvContent;

  @NonNull
  public final LSRobotoTextView tvName;

  /**
   * Stores the four views as given; root and viewLabelBg are separate fields, both typed
   * ConstraintLayout.
   */
  public PromotionLabelVoucherBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout viewLabelBg,
      @NonNull LSRobotoTextView tvContent, @NonNull LSRobotoTextView tvName) {
    this.root = root;
    this.viewLabelBg = viewLabelBg;
    this.tvContent = tvContent;
    this.tvName = tvName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
