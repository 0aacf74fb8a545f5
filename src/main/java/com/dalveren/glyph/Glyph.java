/*
 * Wraps a native glyph renderer behind a handle. The constructor obtains the handle from
 * createGlyph. drawGlyph, drawText and getFontMetrics each pass that handle to their native
 * counterpart, while ParseUTF8 needs no handle. The handle is released only when finalize runs.
 */
package com.dalveren.glyph;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Glyph {
  /**
   * Native handle, set once in the constructor from createGlyph.
   */
  private volatile long m_nativeGlyph = 0;

  private native ArrayList < String > parseUTF8Native(String text);

  private native long createGlyph();

  private native void freeGlyph(long nativeGlyph);

  private native FontMetrics getFontMetricsNative(
      long nativeGlyph,
      String fontName,
      int fontSize
      );

  private native GlyphImage drawGlyphNative(
      long nativeGlyph,
      String text,
      GlyphParameter glyphParam
      );

  private native TextImage drawTextNative(
      long nativeGlyph,
      String text,
      TextParameter textParam
      );

  public Glyph() {
    this.m_nativeGlyph = this.createGlyph();
  }

  public ArrayList < String > ParseUTF8(String text) {
    return this.parseUTF8Native(text);
  }

  public GlyphImage drawGlyph(String text, GlyphParameter glyphParam) {
    return this.drawGlyphNative(this.m_nativeGlyph, text, glyphParam);
  }

  public TextImage drawText(String text, TextParameter textParam) {
    return this.drawTextNative(this.m_nativeGlyph, text, textParam);
  }

  @Override
  public void finalize() {
    this.freeGlyph(this.m_nativeGlyph);
  }

  public FontMetrics getFontMetrics(String fontName, int fontSize) {
    return this.getFontMetricsNative(this.m_nativeGlyph, fontName, fontSize);
  }
}
