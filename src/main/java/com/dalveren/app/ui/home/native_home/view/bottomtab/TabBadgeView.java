package com.dalveren.app.ui.home.native_home.view.bottomtab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The count badge of a bottom tab.
 */
public class TabBadgeView extends AppCompatTextView {
  public TabBadgeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
