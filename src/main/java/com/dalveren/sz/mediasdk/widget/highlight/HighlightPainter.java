package com.dalveren.sz.mediasdk.widget.highlight;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.widget.TextView;

import androidx.core.util.Pools;

import java.util.ArrayList;

/**
 * State of the rounded background that a {@link HighlightHost} paints behind its text: the colour,
 * the corner radius, the blocks of lines of the last frame, and pools of the rects and paths that
 * each frame reuses.
 */
public class HighlightPainter {
  public final TextView textView;
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final ArrayList<Block> blocks = new ArrayList<>();
  public final Pools.SimplePool<RectF> rectPool = new Pools.SimplePool<>(64);
  public final Pools.SimplePool<Path> pathPool = new Pools.SimplePool<>(64);
  public int bgColor;
  public float radius;

  public HighlightPainter(TextView textView) {
    this.textView = textView;
    paint.setStyle(Paint.Style.FILL);
  }

  /**
   * A colour of 0 paints no background.
   */
  public void setBgColor(int color) {
    bgColor = color;
    paint.setColor(color);
    textView.invalidate();
  }

  public RectF obtainRect() {
    RectF rect = rectPool.acquire();
    return rect == null ? new RectF() : rect;
  }

  /**
   * Width of the line's text up to lineEnd, without its line break.
   */
  public float measureLineWidth(Layout layout, int line, int lineEnd) {
    int start = layout.getLineStart(line);
    CharSequence text = layout.getText();
    int end = lineEnd;
    while (end > start && text.charAt(end - 1) == '\n') {
      end--;
    }
    return layout.getPaint().measureText(text, start, end);
  }

  /**
   * Consecutive non-empty lines, painted as one shape.
   */
  public class Block {
    public final ArrayList<RectF> lineRects = new ArrayList<>();
    public final ArrayList<RectF> adjustedRects = new ArrayList<>();
    public final ArrayList<Path> paths = new ArrayList<>();

    /**
     * Whether the left (or right) edges of the two rects lie at least minRate and less than
     * maxRate radii apart.
     */
    public boolean edgesNear(RectF other, RectF current, boolean left, float maxRate, float minRate) {
      float distance = left ? Math.abs(other.left - current.left) : Math.abs(other.right - current.right);
      return distance >= radius * minRate && distance < radius * maxRate;
    }

    /**
     * Turns a corner at (cornerX, cornerY) and ends at (endX, endY): style 5 is a square corner,
     * the others a rounded one (which bends outwards where the path was led past the edge).
     */
    public void drawCorner(Path path, int style, float cornerX, float cornerY, float endX, float endY,
        boolean outer) {
      if (style == 5) {
        path.lineTo(cornerX, cornerY);
        path.lineTo(endX, endY);
      } else {
        path.quadTo(cornerX, cornerY, endX, endY);
      }
    }
  }
}
