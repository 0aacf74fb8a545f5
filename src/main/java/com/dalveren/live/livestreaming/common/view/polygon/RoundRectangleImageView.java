/*
 * Supplies PolygonImageView with a white bitmap shaped as a rectangle whose top two corners are
 * rounded by 8dp.
 */
package com.dalveren.live.livestreaming.common.view.polygon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class RoundRectangleImageView extends PolygonImageView {
  public RoundRectangleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public Bitmap createShapeBitmap(int width, int height) {
    Bitmap ret;
    // Zero or negative sizes make createBitmap throw, and the catch turns that into null, as it
    // does for out-of-memory.
    try {
      ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(ret);
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(Color.WHITE);
      RectF rectF = new RectF(0, 0, width, height);
      float roundSize = DensityUtils.dpToPx(8);
      canvas.drawRoundRect(rectF, roundSize, roundSize, paint);
      // Painting solid over everything below the corner radius squares off the bottom corners,
      // leaving only the top ones rounded.
      RectF rectF2 = new RectF(0, roundSize, width, height);
      canvas.drawRect(rectF2, paint);
      return ret;
    } catch (Throwable e) {
      return null;
    }
  }
}
