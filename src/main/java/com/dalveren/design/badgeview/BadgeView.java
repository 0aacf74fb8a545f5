package com.dalveren.design.badgeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small badge shown over another view.
 */
public class BadgeView extends AppCompatTextView {
  public BadgeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
