/*
 * Rendered text bitmap with font metrics, ink bounds and line-box bounds in bitmap pixels.
 */
package com.dalveren.glyph;

import androidx.annotation.Keep;

@Keep
public class TextImage extends Image {
  public FontMetrics fontMetrics = new FontMetrics();
  public TextBox boundingBox = new TextBox();
  public TextBox typographyBox = new TextBox();
}
