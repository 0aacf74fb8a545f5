package com.dalveren.glyph;

import android.text.Layout;

import androidx.annotation.Keep;

/**
 * How a text is drawn: its glyphs' font and colour, background, alignment, width limit, spacing,
 * padding, stroke and shadow. An empty colour draws no stroke or shadow.
 */
@Keep
public class TextParameter {
  public GlyphParameter glyphParam = new GlyphParameter();
  public BackgroundParameter bgParam = new BackgroundParameter();
  @TextAlignment
  public int alignment = TextAlignment.LEFT;
  public int widthLimit = 0;
  public float kerning = 0;
  public float lineSpacing = 0;
  public float horPadding = 0;
  public float verPadding = 0;
  public String strokeColor = "";
  public float strokeWidth = 0;
  public String shadowColor = "";
  public float shadowBlur = 0;
  public float shadowOffsetX = 0;
  public float shadowOffsetY = 0;

  public Layout.Alignment getAlignment() {
    switch (alignment) {
      case TextAlignment.CENTER:
        return Layout.Alignment.ALIGN_CENTER;
      case TextAlignment.RIGHT:
        return Layout.Alignment.ALIGN_OPPOSITE;
      default:
        return Layout.Alignment.ALIGN_NORMAL;
    }
  }
}
