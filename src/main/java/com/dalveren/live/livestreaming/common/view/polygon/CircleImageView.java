/*
 * Supplies PolygonImageView with a white anti-aliased circle bitmap sized to the view.
 */
package com.dalveren.live.livestreaming.common.view.polygon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CircleImageView extends PolygonImageView {
  public CircleImageView(Context context) {
    this(context, null);
  }

  public CircleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public Bitmap createShapeBitmap(int width, int height) {
    Bitmap ret;
    // A zero dimension returns null before any allocation; any Throwable during drawing,
    // out-of-memory included, also gives null.
    if (width == 0 || height == 0) return null;

    try {
      ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(ret);
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(Color.WHITE);
      // The radius is the smaller half-size, so 100x60 gives centre (50,30) and radius 30,
      // touching the top and bottom edges.
      int center_x = width >> 1;
      int center_y = height >> 1;
      canvas.drawCircle(
          center_x, center_y, Math.min(center_x, center_y), paint);
      return ret;
    } catch (Throwable e) {
      return null;
    }
  }
}
