package com.dalveren.sz.mediasdk.widget.highlight;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A canvas that draws into its own bitmap, kept so that its owner can recycle it.
 */
public class BitmapCanvas extends Canvas {
  public final Bitmap bitmap;

  public BitmapCanvas(Bitmap bitmap) {
    super(bitmap);
    this.bitmap = bitmap;
  }
}
