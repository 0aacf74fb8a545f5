package com.dalveren.sz.mediasdk.widget.highlight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The edit text that the highlight views build on.
 */
public class BaseHighlightEditText extends AppCompatEditText {

  /** False keeps the text unscrolled: the view grows with its text instead. */
  private boolean scrollEnabled = true;

  public BaseHighlightEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean getScrollEnabled() {
    return scrollEnabled;
  }

  public void setScrollEnabled(boolean scrollEnabled) {
    this.scrollEnabled = scrollEnabled;
    if (!scrollEnabled) {
      super.scrollTo(0, 0);
    }
  }

  @Override
  public void scrollTo(int x, int y) {
    if (scrollEnabled) {
      super.scrollTo(x, y);
    }
  }

  /** The widest the view grows with its text, in dp. */
  public void setAutoSizeMaxWidth(int maxWidthDp) {
    setMaxWidth(Math.round(maxWidthDp * getResources().getDisplayMetrics().density));
  }

  /** The tallest the view grows with its text, in dp. */
  public void setAutoSizeMaxHeight(int maxHeightDp) {
    setMaxHeight(Math.round(maxHeightDp * getResources().getDisplayMetrics().density));
  }
}
