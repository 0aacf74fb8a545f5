/*
 * Builds one path on each draw. The view's bounds, shrunk by arrowHeight on the arrow's side, form
 * a rounded body. A triangle reaching from that side to the view's edge is united with it, and the
 * union is filled and, if borderColor is non-zero, stroked. Each setter stores its value and calls
 * update(), which copies the colours into the paints and invalidates the view so it draws again.
 */
package com.dalveren.live.livestreaming.common.view.sharp;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws a view's bubble: a rounded body filled with {@code backgroundColor} and outlined with
 * {@code borderColor}, and an arrow of {@code arrowWidth} by {@code arrowHeight} on the side {@code direction}
 * names, at {@code relativePosition} (0 to 1) along that side. Fields written directly take effect at
 * {@link #update()}.
 */
public class SharpViewProxy {
    public final View view;
    public int backgroundColor;
    public int borderColor;
    public float arrowWidth;
    public float arrowHeight;
    public ArrowDirection direction = ArrowDirection.BOTTOM;
    /** The room the arrow takes beside the body, across the side it stands on. */
    public float pointerBase;
    public float cornerRadius;
    public float relativePosition = 0.5f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();

    public SharpViewProxy(View view) {
        this.view = view;
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one dp wide from the system display metrics, e.g. 3px at density 3.
        borderPaint.setStrokeWidth(Resources.getSystem().getDisplayMetrics().density);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        update();
    }

    public void setArrowDirection(ArrowDirection arrowDirection) {
        direction = arrowDirection;
        update();
    }

    public void setRelativePosition(float position) {
        // The value is clamped: 1.7 becomes 1 and -0.2 becomes 0.
        relativePosition = Math.max(0f, Math.min(1f, position));
        update();
    }

    public void update() {
        // draw() reads arrowHeight directly; pointerBase only mirrors it.
        pointerBase = arrowHeight;
        fillPaint.setColor(backgroundColor);
        borderPaint.setColor(borderColor);
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        float width = view.getWidth();
        float height = view.getHeight();
        // Nothing is drawn before layout gives the view a size.
        if (width <= 0 || height <= 0) {
            return;
        }
        body.set(0, 0, width, height);
        switch (direction) {
            case LEFT: body.left += arrowHeight; break;
            case TOP: body.top += arrowHeight; break;
            case RIGHT: body.right -= arrowHeight; break;
            default: body.bottom -= arrowHeight; break;
        }
        // The radius is capped at half the body's smaller side, e.g. 20 for a 40px-high body given
        // a radius of 30.
        float radius = Math.min(cornerRadius, Math.min(body.width(), body.height()) / 2f);
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        boolean across = direction == ArrowDirection.TOP || direction == ArrowDirection.BOTTOM;
        float length = across ? body.width() : body.height();
        float half = arrowWidth / 2f;
        // The arrow's centre is kept between radius+half and length-radius-half, so its base stays
        // off the corners. E.g. length 100, radius 10, arrowWidth 20 and position 0.05 give 5,
        // which is raised to 20.
        float center = Math.max(radius + half, Math.min(length - radius - half, length * relativePosition));
        // The triangle's base lies on the body's edge and its tip on the view's edge, so it is
        // arrowHeight tall.
        Path arrow = new Path();
        switch (direction) {
            case LEFT:
                arrow.moveTo(body.left, body.top + center - half);
                arrow.lineTo(0, body.top + center);
                arrow.lineTo(body.left, body.top + center + half);
                break;
            case TOP:
                arrow.moveTo(body.left + center - half, body.top);
                arrow.lineTo(body.left + center, 0);
                arrow.lineTo(body.left + center + half, body.top);
                break;
            case RIGHT:
                arrow.moveTo(body.right, body.top + center - half);
                arrow.lineTo(width, body.top + center);
                arrow.lineTo(body.right, body.top + center + half);
                break;
            default:
                arrow.moveTo(body.left + center - half, body.bottom);
                arrow.lineTo(body.left + center, height);
                arrow.lineTo(body.left + center + half, body.bottom);
                break;
        }
        arrow.close();
        // The union makes one outline, so the border is not drawn across the arrow's base.
        path.op(arrow, Path.Op.UNION);
        canvas.drawPath(path, fillPaint);
        if (borderColor != 0) {
            canvas.drawPath(path, borderPaint);
        }
    }
}
