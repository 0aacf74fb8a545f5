package com.dalveren.sz.mediasdk.widget.highlight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The edit text that the highlight views build on.
 */
public class BaseHighlightEditText extends AppCompatEditText {

  public BaseHighlightEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
