/*
 * ImageView that tints its current drawable with one colour. The colour is read from the first
 * styled attribute and defaults to the primary colour. The constructor and setColor apply the
 * tint; setImageResource replaces the drawable without tinting it.
 */
package com.dalveren.chat.sdk.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.biometric.b0;

import com.google.android.play.core.internal.c0;
import com.dalveren.br.R;
import com.dalveren.chat.sdk.ui.util.UiUtils2;

public class IconImageView extends AppCompatImageView {

  public int color;

  public IconImageView(Context context,
      AttributeSet attrs) {
    super(context,
        attrs);

    if (!isInEditMode()) {

      color = UiUtils2.getColor(R.color.primary);
    }

    TypedArray a = context.obtainStyledAttributes(attrs,
        b0.f_3);

    this.color = a.getColor(0, getResources().getColor(R.color.primary));

    a.recycle();

    if (!isInEditMode()) {
      applyTint();
    }
  }

  /**
   * mutate gives this view its own drawable state, so tinting does not recolour other users of the
   * same resource; a null drawable is skipped.
   */
  public final void applyTint() {
    Drawable drawable = getDrawable();
    if (drawable != null) {
      drawable = DrawableCompat.wrap(drawable.mutate());

      DrawableCompat.setTint(drawable, color);

      if (!c0.k(drawable, this)) {
        setImageDrawable(drawable);
      }
      invalidate();
    }
  }

  public void setColor(int iconColor) {
    this.color = iconColor;
    applyTint();
  }

  @Override
  public void setImageResource(int resId) {
    Drawable drawable = UiUtils2.getDrawable(resId);
    if (!c0.k(drawable, this)) {
      setImageDrawable(drawable);
    }
  }

}
