/*
 * Background settings for rendered text: style, color string, corner radius, padding, and a shift
 * applied after padding.
 */
package com.dalveren.glyph;

import androidx.annotation.Keep;

@Keep
public class BackgroundParameter {
  @BackgroundStyle
  public int bgStyle = BackgroundStyle.REGION;
  public String bgColor = "";
  public float borderRadius = 0;
  public float horPadding = 0;
  public float verPadding = 0;
  public float horShifting = 0;
  public float verShifting = 0;
}
