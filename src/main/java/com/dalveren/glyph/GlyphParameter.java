/*
 * Font file path, pixel size, color string and requested pixel format for rendering.
 */
package com.dalveren.glyph;

import androidx.annotation.Keep;

@Keep
public class GlyphParameter {
  public String fontName = "";
  public int fontSize = 0;
  public String textColor = "";
  @PixelFormat
  public int pixelFormat = 1;
}
