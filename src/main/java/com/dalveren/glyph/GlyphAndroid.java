/*
 * Renders text into ARGB_8888 bitmaps with Android's text APIs and reports the measures needed to
 * place them. drawGlyph handles one unwrapped run, drawText handles wrapped multi-line text with
 * optional background, stroke and shadow, and getFontMetrics only measures. drawText lays text out
 * with StaticLayout, turns each line box into a background rect, unions all boxes into one bound
 * and shifts everything so that bound is centered in the bitmap. Region backgrounds are traced by
 * mergeRoundRects, which builds EdgeChain outlines and rounds each corner with arcsTo. All public
 * methods reuse one static TextPaint, Paint and Canvas, so settings left by one call persist into
 * the next.
 */
package com.dalveren.glyph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.Keep;

import java.io.File;
import java.util.LinkedList;
import java.util.Vector;

@Keep
public class GlyphAndroid {
  /**
   * One vertical side of a rectangle plus the horizontal run after it on the outline. startX is
   * the side's x and startY the first corner's y. endX holds a y on the side between the corners
   * (centerY when built by addRect), endY the x the following run heads toward, and midY the
   * second corner's y.
   */
  public static final class Edge {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float midY;

    public Edge(float sx, float sy, float ex, float ey, float my) {
      this.startX = sx;
      this.startY = sy;
      this.endX = ex;
      this.endY = ey;
      this.midY = my;
    }
  }

  /**
   * Mutable copy of a RectF with its centers cached at construction; mergeRoundRects later widens
   * left and right while the centers keep their original values.
   */
  public static final class SpanRect {
    public float left;
    public float centerX;
    public float right;
    public float top;
    public float centerY;
    public float bottom;

    public SpanRect(RectF rect) {
      this.left = rect.left;
      this.centerX = rect.centerX();
      this.right = rect.right;
      this.top = rect.top;
      this.centerY = rect.centerY();
      this.bottom = rect.bottom;
    }
  }

  /**
   * Outline of one connected group of line rects. leftEdges run top to bottom down the left side
   * and rightEdges bottom to top up the right side, so walking leftEdges then rightEdges traces
   * the shape counterclockwise on screen.
   */
  public static final class EdgeChain {
    public LinkedList < Edge > leftEdges;
    public LinkedList < Edge > rightEdges;

    public EdgeChain() {
      this.leftEdges = new LinkedList < Edge > ();
      this.rightEdges = new LinkedList < Edge > ();
    }

    /**
     * Seeds a chain with one rect. The left edge starts at the top-left corner and heads to the
     * bottom center. The right edge starts at the bottom-right corner and heads to the top center,
     * where the path walk begins.
     */
    public final void addRect(SpanRect rect) {
      this.leftEdges.addLast(
          new Edge(
              rect.left,
              rect.top,
              rect.centerY,
              rect.centerX,
              rect.bottom
          )
      );
      this.rightEdges.addLast(
          new Edge(
              rect.right,
              rect.bottom,
              rect.centerY,
              rect.centerX,
              rect.top
          )
      );
    }
  }

  /**
   * Sizes of 1 px or less count as empty: such rects get no padding on that axis and are left out
   * of background paths.
   */
  private static final int EMPTY_RECT_SIZE = 1;
  /**
   * Also held by the StaticLayout built in drawText, so color and style changes made on it later
   * alter how that layout draws.
   */
  private static final TextPaint TEXT_PAINT = new TextPaint();
  private static final Paint BG_PAINT = new Paint();
  private static final PaintFlagsDrawFilter DRAW_FILTER = new PaintFlagsDrawFilter(
      0,
      Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
  );
  /**
   * Rebound to each new bitmap with setBitmap before drawing.
   */
  private static final Canvas CANVAS = new Canvas();

  /**
   * Appends a quarter circle of the given radius that rounds the corner at (sx, sy), reached from
   * (x, y) and leaving toward (ex, ey); arcTo also draws a line from the current point to the arc
   * start. For a vertical arrival (x == sx), arriving downward at (10, 50) and turning right with
   * radius 5 gives bounds (10, 40, 20, 50), start 180 and sweep -90, so the arc runs from (10, 45)
   * to (15, 50).
   */
  private static void arcsTo(Path path, float x, float y, float sx, float sy, float ex, float ey, float radius) {
    float diameter = 2 * radius;
    float startAngle = 0, sweepAngle = 0;
    RectF arcRect = new RectF();
    if (x == sx) {
      boolean isRightDirection = ex > sx;
      boolean isDownDirection = sy > y;
      if (!isRightDirection) {
        arcRect.left = sx - diameter;
      } else {
        arcRect.left = sx;
      }
      if (isDownDirection) {
        arcRect.top = sy - diameter;
      } else {
        arcRect.top = sy;
      }
      if (isRightDirection) {
        startAngle = 180;
      }
      if (isRightDirection ^ isDownDirection) {
        sweepAngle = 90;
      } else {
        sweepAngle = -90;
      }
    } else if (y == sy) {
      boolean isRightDirection = sx > x;
      boolean isDownDirection = ey > sy;
      if (isRightDirection) {
        arcRect.left = sx - diameter;
      } else {
        arcRect.left = sx;
      }
      if (!isDownDirection) {
        arcRect.top = sy - diameter;
      } else {
        arcRect.top = sy;
      }
      if (isDownDirection) {
        startAngle = 270;
      } else {
        startAngle = 90;
      }
      if (isRightDirection ^ isDownDirection) {
        sweepAngle = -90;
      } else {
        sweepAngle = 90;
      }
    }
    arcRect.right = arcRect.left + diameter;
    arcRect.bottom = arcRect.top + diameter;

    path.arcTo(arcRect, startAngle, sweepAngle, false);
  }

  /**
   * fontName is treated as a file path; an empty name or a path that does not exist falls back to
   * the default bold typeface.
   */
  private static Typeface buildTypeFace(String fontName) {
    if (!fontName.isEmpty()) {
      File file = new File(fontName);
      if (file.exists()) {
        return Typeface.createFromFile(file);
      }
    }
    return Typeface.defaultFromStyle(Typeface.BOLD);
  }

  /**
   * Platform ascent is negative above the baseline, so absolute values are stored and FontMetrics
   * can sum them as distances.
   */
  private static void getFontMetrics(Paint.FontMetrics inMetrics, FontMetrics outMetrics) {
    outMetrics.ascent = Math.abs(inMetrics.ascent);
    outMetrics.descent = Math.abs(inMetrics.descent);
    outMetrics.leading = Math.abs(inMetrics.leading);
  }

  private static boolean isValid(RectF rect) {
    return rect.width() > EMPTY_RECT_SIZE && rect.height() > EMPTY_RECT_SIZE;
  }

  /**
   * Insets only along axes longer than 1 px. Callers pass negative deltas to grow the rect, so a
   * zero-width line gains no horizontal padding.
   */
  private static void insetValidRect(RectF rect, float dx, float dy) {
    rect.inset(
        rect.width() > EMPTY_RECT_SIZE ? dx : 0,
        rect.height() > EMPTY_RECT_SIZE ? dy : 0
    );
  }

  private static RectF adjustBackgroundRect(RectF lineRect, BackgroundParameter bgParam) {
    RectF bgRect = new RectF(lineRect);
    switch (bgParam.bgStyle) {
      case BackgroundStyle.REGION:
      case BackgroundStyle.RECT: {
        insetValidRect(
            bgRect,
            -bgParam.horPadding,
            -bgParam.verPadding
        );
        break;
      }
      case BackgroundStyle.SEMICIRCLE: {
        if (bgRect.width() > EMPTY_RECT_SIZE) {
          float radius = bgRect.height() / 2;
          bgRect.left -= radius;
          bgRect.right += radius;
        }
      }
      case BackgroundStyle.NONE: {
        break;
      }
    }
    bgRect.offset(bgParam.horShifting, bgParam.verShifting);
    return bgRect;
  }

  /**
   * Adds each valid rect as a separate rounded rect. With isSemiCircle the radius is recomputed
   * per rect as half its height, which gives pill shapes. A non-positive radius without that flag
   * yields plain rects.
   */
  private static Path addRoundRects(RectF[] rects, float radius, boolean isSemiCircle) {
    if (radius <= 0 && !isSemiCircle) {
      return addRects(rects);
    }
    Path path = new Path();
    for (int i = 0; i < rects.length; i++) {
      if (!isValid(rects[i])) {
        continue;
      }
      if (isSemiCircle) {
        radius = rects[i].height() / 2;
      }
      path.addRoundRect(
          rects[i],
          radius,
          radius,
          Path.Direction.CW
      );
    }
    return path;
  }

  private static Path addRects(RectF[] rects) {
    Path path = new Path();
    for (int i = 0; i < rects.length; i++) {
      if (!isValid(rects[i])) {
        continue;
      }
      path.addRect(rects[i], Path.Direction.CW);
    }
    return path;
  }

  /**
   * Traces the line background rects, in layout order, as shared outlines so adjoining lines form
   * one shape with rounded outer and inner corners. Invalid rects, and rects that do not overlap
   * the previous one vertically, start a new EdgeChain. Each overlapping rect extends the current
   * chain on both sides, either by lengthening the adjacent edge or by adding a stepped edge.
   */
  private static Path mergeRoundRects(RectF[] rects, float radius) {
    if (radius <= 0) {
      return addRects(rects);
    }
    // Line ends closer than two radii are snapped together, since such a step is too narrow for
    // its two arcs; with radius 6, lefts at 10 and 20 both become 10.
    float endTolerance = radius * 2;
    SpanRect prevRect = null;
    boolean isNewGroup = true;
    Vector < EdgeChain > edgeChains = new Vector < EdgeChain > ();
    for (int i = 0; i < rects.length; i++) {
      // An invalid line breaks the group, so the next valid rect starts a new chain.
      if (!isValid(rects[i])) {
        isNewGroup = true;
        continue;
      }
      SpanRect currRect = new SpanRect(rects[i]);
      if (isNewGroup) {
        edgeChains.add(new EdgeChain());
        edgeChains.lastElement().addRect(currRect);
        // prepare for next
        prevRect = currRect;
        isNewGroup = false;
        continue;
      }

      // A vertical gap between this rect and the previous one starts a separate outline.
      if (currRect.top > prevRect.bottom || currRect.bottom < prevRect.top) {
        edgeChains.add(new EdgeChain());
        edgeChains.lastElement().addRect(currRect);
        // prepare for next
        prevRect = currRect;
        continue;
      }

      // adjust curr and prev rect properties
      float leftDist = Math.abs(currRect.left - prevRect.left);
      float rightDist = Math.abs(currRect.right - prevRect.right);
      if (leftDist < endTolerance) {
        currRect.left = Math.min(currRect.left, prevRect.left);
      }
      if (rightDist < endTolerance) {
        currRect.right = Math.max(currRect.right, prevRect.right);
      }

      // These midpoints serve arcsTo only as direction hints for the step's horizontal run; the
      // drawn geometry comes from the corners.
      float newLeft = (currRect.left + prevRect.left) / 2;
      float newRight = (currRect.right + prevRect.right) / 2;
      // A positive heightDiff means this rect lies below the previous one, so it attaches to the
      // last left edge and the first right edge; otherwise it attaches to the opposite ends. The
      // step height midY is the wider rect's edge that faces the other rect.
      float heightDiff = currRect.bottom - prevRect.bottom;
      float widthDiff = (currRect.right - currRect.left) - (prevRect.right - prevRect.left);

      LinkedList < Edge > leftEdges = edgeChains.lastElement().leftEdges;
      LinkedList < Edge > rightEdges = edgeChains.lastElement().rightEdges;

      Edge currEdgeLeft = null;
      Edge currEdgeRight = null;
      if (heightDiff > 0) {
        currEdgeLeft = leftEdges.getLast();
        currEdgeRight = rightEdges.getFirst();
      } else {
        currEdgeLeft = leftEdges.getFirst();
        currEdgeRight = rightEdges.getLast();
      }

      if (heightDiff > 0) {
        float midY = 0;
        if (widthDiff > 0) {
          midY = currRect.top;
        } else {
          midY = prevRect.bottom;
        }
        // With snapped left ends, the previous left side moves to the shared x and extends down to
        // this rect's bottom instead of gaining an edge.
        if (leftDist < endTolerance) {

          currEdgeLeft.startX = currRect.left;
          currEdgeLeft.endY = currRect.centerX;
          currEdgeLeft.midY = currRect.bottom;
        } else {

          // Otherwise the previous left edge ends its run at the step, and a new edge descends
          // from the step to this rect's bottom.
          currEdgeLeft.endY = newLeft;
          currEdgeLeft.midY = midY;
          leftEdges.addLast(
              new Edge(
                  currRect.left,
                  midY,
                  currRect.centerY,
                  currRect.centerX,
                  currRect.bottom
              )
          );
        }
        // The first right edge belongs to the previous rect; snapping only moves its lower corner
        // down to this rect's bottom.
        if (rightDist < endTolerance) {

          currEdgeRight.startX = currRect.right;
          currEdgeRight.startY = currRect.bottom;
        } else {

          // A new first right edge climbs from this rect's bottom-right corner to the step, and
          // the previous edge now starts its climb at the step.
          rightEdges.addFirst(
              new Edge(
                  currRect.right,
                  currRect.bottom,
                  currRect.centerY,
                  newRight,
                  midY
              )
          );
          currEdgeRight.startY = midY;
        }
      } else {
        // Mirror case for a rect above the previous one or ending level with it: edges are added
        // at the start of leftEdges and the end of rightEdges.
        float midY = 0;
        if (widthDiff > 0) {
          midY = currRect.bottom;
        } else {
          midY = prevRect.top;
        }

        if (leftDist < endTolerance) {

          currEdgeLeft.startX = currRect.left;
          currEdgeLeft.startY = currRect.top;
        } else {

          leftEdges.addFirst(
              new Edge(
                  currRect.left,
                  currRect.top,
                  currRect.centerY,
                  newLeft,
                  midY
              )
          );
          currEdgeLeft.startY = midY;
        }
        if (rightDist < endTolerance) {

          currEdgeRight.startX = currRect.right;
          currEdgeRight.endY = currRect.centerX;
          currEdgeRight.midY = currRect.top;
        } else {

          currEdgeRight.endY = newRight;
          currEdgeRight.midY = midY;
          rightEdges.addLast(
              new Edge(
                  currRect.right,
                  midY,
                  currRect.centerY,
                  currRect.centerX,
                  currRect.top
              )
          );
        }
      }

      // prepare for next
      prevRect = currRect;
    }

    // Each chain becomes one closed subpath. It starts where the last right edge's run ends on the
    // top side, and for each edge visits the corner at startY, then the corner at midY.
    Path path = new Path();
    for (EdgeChain chain : edgeChains) {
      Edge lastEdge = chain.rightEdges.getLast();
      float previousX = lastEdge.endY;
      float previousY = lastEdge.midY;
      path.moveTo(previousX, previousY);
      for (Edge edge : chain.leftEdges) {
        arcsTo(
            path,
            previousX,
            previousY,
            edge.startX,
            edge.startY,
            edge.startX,
            edge.endX,
            radius
        );
        arcsTo(
            path,
            edge.startX,
            edge.endX,
            edge.startX,
            edge.midY,
            edge.endY,
            edge.midY,
            radius
        );
        // prepare for next
        previousX = edge.endY;
        previousY = edge.midY;
      }
      for (Edge edge : chain.rightEdges) {
        arcsTo(
            path,
            previousX,
            previousY,
            edge.startX,
            edge.startY,
            edge.startX,
            edge.endX,
            radius
        );
        arcsTo(
            path,
            edge.startX,
            edge.endX,
            edge.startX,
            edge.midY,
            edge.endY,
            edge.midY,
            radius
        );
        // prepare for next
        previousX = edge.endY;
        previousY = edge.midY;
      }
      path.close();
    }
    return path;
  }

  private static void assignTextBox(RectF rect, TextBox box) {
    box.left = rect.left;
    box.top = rect.top;
    box.width = rect.right - rect.left;
    box.height = rect.bottom - rect.top;
  }

  /**
   * Renders text as one unwrapped run into a bitmap sized to its ink bounds. bearingX is the ink's
   * left offset from the pen, bearingY the ink's height above the baseline, and advance the pen
   * movement. Text with no ink returns these measures with zero size and no bitmap.
   */
  public static GlyphImage drawGlyph(
      String text,
      GlyphParameter glyphParam
      ) {
    GlyphImage image = new GlyphImage();
    final TextPaint textPaint = TEXT_PAINT;
    textPaint.setTypeface(buildTypeFace(glyphParam.fontName));
    textPaint.setTextSize(glyphParam.fontSize);
    textPaint.setFlags(1153);
    // Clears the letter spacing that drawText may have left on the shared paint.
    textPaint.setLetterSpacing(0);

    getFontMetrics(textPaint.getFontMetrics(), image.fontMetrics);

    Rect textBounds = new Rect();
    textPaint.getTextBounds(text, 0, text.length(), textBounds);

    image.width = textBounds.width();
    image.height = textBounds.height();
    image.bearingX = textBounds.left;
    image.bearingY = -textBounds.top;
    image.advance = textPaint.measureText(text, 0, text.length());

    if (image.width <= 0 || image.height <= 0) {
      return image;
    }

    image.pixelFormat = glyphParam.pixelFormat;

    Bitmap bitmap = Bitmap.createBitmap(
        image.width,
        image.height,
        Bitmap.Config.ARGB_8888
    );
    image.bitmap = bitmap;

    Canvas canvas = CANVAS;
    canvas.setBitmap(bitmap);
    canvas.setDrawFilter(DRAW_FILTER);
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

    canvas.save();
    textPaint.setColor(Color.parseColor(glyphParam.textColor));
    textPaint.setStyle(Paint.Style.FILL);
    // Drawing at (-bearingX, bearingY) puts the ink's top-left at the bitmap origin; bounds with
    // left 2 and top -30 give an origin of (-2, 30).
    canvas.drawText(
        text,
        -image.bearingX,
        image.bearingY,
        textPaint
    );
    canvas.restore();

    return image;
  }

  /**
   * Lays out text with StaticLayout, wrapped at widthLimit when that is positive and narrower than
   * the text. It renders the background, the optional stroke and the fill into one bitmap. The
   * returned boxes are in bitmap pixels: boundingBox covers the ink and typographyBox the line
   * boxes. When the combined bound has no area, nothing is drawn and the size stays zero.
   */
  public static TextImage drawText(
      String text,
      TextParameter textParam
      ) {

    TextImage image = new TextImage();
    GlyphParameter glyphParam = textParam.glyphParam;
    BackgroundParameter bgParam = textParam.bgParam;

    final TextPaint textPaint0 = TEXT_PAINT;
    textPaint0.setTypeface(buildTypeFace(glyphParam.fontName));
    textPaint0.setTextSize(glyphParam.fontSize);
    textPaint0.setFlags(1153);

    getFontMetrics(textPaint0.getFontMetrics(), image.fontMetrics);

    int sdkVersion = Build.VERSION.SDK_INT;
    // Letter spacing is measured in ems, so the kerning is divided by the font size.
    textPaint0.setLetterSpacing(textParam.kerning / glyphParam.fontSize);

    // A measured width of 250.3 rounds up to 251; a widthLimit of 200 then caps it and the layout
    // wraps.
    int textWidth = (int) Math.ceil(textPaint0.measureText(text));
    if (textParam.widthLimit > 0 && textParam.widthLimit < textWidth) {
      textWidth = textParam.widthLimit;
    }

    StaticLayout mainLayout;
    // Below API 28 the constructor is used. Both paths add lineSpacing to a multiplier of 1 and
    // include no extra font padding.
    if (sdkVersion < 28) {
      mainLayout = new StaticLayout(
          text,
          textPaint0,
          textWidth,
          textParam.getAlignment(),
          1.0f,
          textParam.lineSpacing,
          false
      );
    } else {
      StaticLayout.Builder builder = StaticLayout.Builder.obtain(
          text,
          0,
          text.length(),
          textPaint0,
          textWidth
      );
      mainLayout = builder.setAlignment(textParam.getAlignment())
          .setLineSpacing(
              textParam.lineSpacing,
              1.0f
          )
          .setUseLineSpacingFromFallbacks(true)
          .setIncludePad(false)
          .build();
    }

    int lineCount = mainLayout.getLineCount();
    RectF[] bgRects = new RectF[lineCount];

    RectF mergedBound = new RectF();
    RectF mergedTypography = new RectF();
    RectF mergedBgBound = new RectF();

    for (int i = 0; i < lineCount; i++) {
      RectF lineRect = new RectF(
          mainLayout.getLineLeft(i),
          mainLayout.getLineTop(i),
          mainLayout.getLineRight(i),
          mainLayout.getLineBottom(i)
      );
      // The spacing added between lines is taken off each line except the last, so backgrounds do
      // not cover the gap.
      if (i < lineCount - 1) {
        lineRect.bottom -= textParam.lineSpacing;
      }

      Rect textBounds = new Rect();
      // Ink bounds are relative to the baseline origin, so they are shifted to this line's left
      // and baseline.
      TEXT_PAINT.getTextBounds(
          text,
          mainLayout.getLineStart(i),
          mainLayout.getLineEnd(i),
          textBounds
      );
      RectF textRect = new RectF(textBounds);
      textRect.offset(
          lineRect.left,
          mainLayout.getLineBaseline(i)
      );

      bgRects[i] = adjustBackgroundRect(lineRect, bgParam);
      // The image bound takes whichever reaches further: the line box grown by the text padding,
      // or the background rect.
      RectF paddingRect = new RectF(lineRect);
      paddingRect.left -= textParam.horPadding;
      paddingRect.right += textParam.horPadding;
      paddingRect.top -= textParam.verPadding;
      paddingRect.bottom += textParam.verPadding;

      paddingRect.union(bgRects[i]);
      if (i == 0) {
        mergedBound.set(textRect);
        mergedTypography.set(lineRect);
        mergedBgBound.set(paddingRect);
      } else {
        mergedBound.union(textRect);
        mergedTypography.union(lineRect);
        mergedBgBound.union(paddingRect);
      }
    }

    float boundWidth = mergedBgBound.width();
    float boundHeight = mergedBgBound.height();
    if (boundWidth <= 0 || boundHeight <= 0) {
      return image;
    }
    // One extra pixel on each side, with the content centered: a 100.4-wide bound gives width 103,
    // applyX 1.3 and offsetX = 1.3 - left.
    image.width = (int) Math.ceil(boundWidth) + 2;
    image.height = (int) Math.ceil(boundHeight) + 2;
    float applyX = (image.width - boundWidth) / 2;
    float applyY = (image.height - boundHeight) / 2;
    float offsetX = -mergedBgBound.left + applyX;
    float offsetY = -mergedBgBound.top + applyY;

    // Every stored rect moves by the same offset, so the boxes, backgrounds and translated layout
    // line up in bitmap coordinates.
    mergedBound.offset(offsetX, offsetY);
    assignTextBox(mergedBound, image.boundingBox);

    mergedTypography.offset(offsetX, offsetY);
    assignTextBox(mergedTypography, image.typographyBox);

    for (int i = 0; i < lineCount; i++) {
      bgRects[i].offset(offsetX, offsetY);
    }

    image.pixelFormat = glyphParam.pixelFormat;

    Bitmap bitmap = Bitmap.createBitmap(
        image.width,
        image.height,
        Bitmap.Config.ARGB_8888
    );
    image.bitmap = bitmap;

    Canvas canvas = CANVAS;
    canvas.setBitmap(bitmap);
    canvas.setDrawFilter(DRAW_FILTER);
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

    // A background is painted only for a non-NONE style whose color has non-zero alpha.
    if (bgParam.bgStyle != BackgroundStyle.NONE) {
      int rgba = Color.parseColor(bgParam.bgColor);
      if (Color.alpha(rgba) > 0) {
        canvas.save();
        Paint bgPaint = BG_PAINT;
        bgPaint.setColor(rgba);
        switch (bgParam.bgStyle) {
          case BackgroundStyle.REGION: {
            Path bgPath = mergeRoundRects(
                bgRects,
                bgParam.borderRadius
            );
            canvas.drawPath(bgPath, bgPaint);
            break;
          }
          // RECT ignores the per-line rects and fills the whole bitmap with one rounded rect.
          case BackgroundStyle.RECT: {
            Path bgPath = addRoundRects(
                new RectF[] {
                    new RectF(
                        0,
                        0,
                        image.width,
                        image.height
                    ),
                },
                bgParam.borderRadius,
                false
            );
            canvas.drawPath(bgPath, bgPaint);
            break;
          }
          case BackgroundStyle.SEMICIRCLE: {
            Path bgPath = addRoundRects(
                bgRects,
                0,
                true
            );
            canvas.drawPath(bgPath, bgPaint);
            break;
          }
        }
        canvas.restore();
      }
    }

    // The stroke pass draws the layout with the shared paint set to STROKE. The width is doubled
    // because a stroke straddles the glyph outline and the later fill hides its inner half.
    if (textParam.strokeWidth > 0) {
      canvas.save();
      canvas.translate(offsetX, offsetY);
      final TextPaint textPaint = TEXT_PAINT;
      textPaint.setColor(Color.parseColor(textParam.strokeColor));
      textPaint.setStrokeWidth(textParam.strokeWidth * 2);
      textPaint.setStrokeJoin(Paint.Join.ROUND);
      textPaint.setStyle(Paint.Style.STROKE);
      mainLayout.draw(canvas);
      canvas.restore();
    }

    // The shadow is set after the stroke pass so only the fill casts it, and it is cleared once
    // the fill is drawn.
    if (!textParam.shadowColor.isEmpty()) {
      final TextPaint textPaint = TEXT_PAINT;
      textPaint.setShadowLayer(textParam.shadowBlur,
          textParam.shadowOffsetX,
          textParam.shadowOffsetY,
          Color.parseColor(textParam.shadowColor)
      );
    }

    canvas.save();
    canvas.translate(offsetX, offsetY);
    final TextPaint textPaint = TEXT_PAINT;
    textPaint.setColor(Color.parseColor(glyphParam.textColor));
    // Resets the stroke settings so the fill pass, and later users of this paint, draw solid
    // glyphs.
    textPaint.setStrokeWidth(0);
    textPaint.setStyle(Paint.Style.FILL);
    mainLayout.draw(canvas);
    textPaint.clearShadowLayer();
    canvas.restore();

    return image;
  }

  /**
   * Measures with the shared paint without drawing; the size and typeface stay set on it
   * afterwards.
   */
  public static FontMetrics getFontMetrics(String fontName, int fontSize) {
    FontMetrics outMetrics = new FontMetrics();
    final TextPaint textPaint = TEXT_PAINT;
    textPaint.setTypeface(buildTypeFace(fontName));
    textPaint.setTextSize(fontSize);
    getFontMetrics(textPaint.getFontMetrics(), outMetrics);
    return outMetrics;
  }
}
