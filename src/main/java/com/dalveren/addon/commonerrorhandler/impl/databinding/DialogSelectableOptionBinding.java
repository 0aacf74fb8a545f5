/*
 * Holds the option row's root LinearLayout and its title, selected-value and hint text views. It
 * stores views already found by the caller and never inflates or looks anything up itself.
 */
package com.dalveren.addon.commonerrorhandler.impl.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** View binding of dialog_selectable_option_layout, as the generator makes it. */
public final class DialogSelectableOptionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selected;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView toBeSelectedHint;

  /**
   * Only stores the references. Each argument must already be the matching view inside rootView.
   */
  public DialogSelectableOptionBinding(@NonNull LinearLayout rootView, @NonNull TextView selected,
      @NonNull TextView title, @NonNull TextView toBeSelectedHint) {
    this.rootView = rootView;
    this.selected = selected;
    this.title = title;
    this.toBeSelectedHint = toBeSelectedHint;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
