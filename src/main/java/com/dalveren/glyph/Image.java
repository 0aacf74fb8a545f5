/*
 * Base result: pixel size, declared pixel format, and the bitmap, which stays null when nothing
 * was drawn.
 */
package com.dalveren.glyph;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class Image {
  public int width = 0;
  public int height = 0;
  @PixelFormat
  public int pixelFormat = 0;
  public Bitmap bitmap;
}
