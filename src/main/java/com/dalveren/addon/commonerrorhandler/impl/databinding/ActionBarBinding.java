package com.dalveren.addon.commonerrorhandler.impl.databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/** View binding of the report screen's action bar, as the generator makes it. */
public final class ActionBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton homeBtn;

  public ActionBarBinding(@NonNull LinearLayout rootView, @NonNull ImageButton homeBtn) {
    this.rootView = rootView;
    this.homeBtn = homeBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
