/*
 * Vertical font measures. getHeight sums ascent and descent, and getLineHeight also adds leading,
 * so 30, 8 and 2 give 38 and 40.
 */
package com.dalveren.glyph;

import androidx.annotation.Keep;

@Keep
public class FontMetrics {
  public float ascent = 0;
  public float descent = 0;
  public float leading = 0;

  public float getHeight() {
    return this.ascent + this.descent;
  }

  public float getLineHeight() {
    return this.ascent + this.descent + this.leading;
  }
}
