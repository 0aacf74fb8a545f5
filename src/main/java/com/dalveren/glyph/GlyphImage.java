/*
 * Glyph bitmap plus pen placement: ink offsets from the pen, advance, and font metrics.
 */
package com.dalveren.glyph;

import androidx.annotation.Keep;

@Keep
public class GlyphImage extends Image {
  public float bearingX = 0;
  public float bearingY = 0;
  public float advance = 0;
  public FontMetrics fontMetrics = new FontMetrics();
}
