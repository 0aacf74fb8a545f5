/*
 * Axis-aligned box stored as its top-left corner plus width and height.
 */
package com.dalveren.glyph;

import androidx.annotation.Keep;

@Keep
public class TextBox {
  public float left = 0;
  public float top = 0;
  public float width = 0;
  public float height = 0;
}
