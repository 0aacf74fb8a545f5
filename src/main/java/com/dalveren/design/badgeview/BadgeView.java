package com.dalveren.design.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small badge shown over another view: a count (99+ above 99) or a dot, hidden at 0. Its styles
 * make it a pill: the legacy one white on the brand colour, the revamp one smaller, and a white badge
 * shows the count in the brand colour.
 */
public class BadgeView extends AppCompatTextView {
  private static final int BRAND = Color.parseColor("#EE4D2D");
  private final GradientDrawable shape = new GradientDrawable();

  public BadgeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setNumber(int number) {
    setText(number > 99 ? "99+" : String.valueOf(number));
    setVisibility(number > 0 ? View.VISIBLE : View.GONE);
  }

  /** Back to no count: hidden. */
  public void reset() {
    setNumber(0);
  }

  /** A dot with no count, while number is above 0. */
  public void setNumberDot(int number) {
    setText("");
    setVisibility(number > 0 ? View.VISIBLE : View.GONE);
  }

  public void applyLegacyStyle() {
    useShape();
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
    shape.setColor(BRAND);
    setTextColor(Color.WHITE);
  }

  public void applyRevampStyle() {
    useShape();
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    shape.setColor(BRAND);
    setTextColor(Color.WHITE);
  }

  /** The badge in color, its count in the brand colour. */
  public void setWhiteBadge(int color) {
    useShape();
    shape.setColor(color);
    setTextColor(BRAND);
  }

  private void useShape() {
    if (getBackground() != shape) {
      shape.setCornerRadius(100);
      setBackground(shape);
      setGravity(Gravity.CENTER);
    }
  }
}
