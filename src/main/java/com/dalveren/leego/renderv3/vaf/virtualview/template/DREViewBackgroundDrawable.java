/*
 * Paints a view background within its bounds: a linear gradient filling the rounded-corner path
 * when a shader is set, otherwise a solid fill, then the border on top. Setters only store a part
 * and call invalidateSelf, and the gradient is rebuilt on each draw from the current bounds. Alpha
 * and color filter live on one shared paint, which also decides whether fill and border go through
 * an offscreen layer.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.dalveren.leego.renderv3.vaf.virtualview.helper.CornerValue;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.EdgeValue;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VirtualViewUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor;

import java.util.List;

/**
 * A view's background: a solid color or a linear gradient inside rounded corners, with a border
 * drawn over it.
 */
public class DREViewBackgroundDrawable extends Drawable {

    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private GXLinearGradientShader shader;
    private EdgeValue<Integer> borderColor;
    private EdgeValue<Float> borderWidth;
    private CornerValue<Float> radius;

    public DREViewBackgroundDrawable(Context context) {
        this.context = context;
    }

    public void setColor(int color) {
        this.color = color;
        // Clearing the shader lets a later color replace an earlier gradient; setShader keeps the
        // color, but draw ignores it while a shader is set.
        this.shader = null;
        invalidateSelf();
    }

    public void setShader(GXLinearGradientShader shader) {
        this.shader = shader;
        invalidateSelf();
    }

    public void setBorderColor(EdgeValue<Integer> borderColor) {
        this.borderColor = borderColor;
        invalidateSelf();
    }

    public void setBorderWidth(EdgeValue<Float> borderWidth) {
        this.borderWidth = borderWidth;
        invalidateSelf();
    }

    public void setRadius(CornerValue<Float> radius) {
        this.radius = radius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Nothing is drawn for empty bounds, so the gradient below never gets a zero width or
        // height.
        if (width <= 0 || height <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (shader != null) {
            paint.setShader(createShader(width, height));
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, width, height), radii(), Path.Direction.CW);
            canvas.drawPath(path, paint);
            // The shader is removed again so the shared paint carries only alpha and color filter
            // into the layer below.
            paint.setShader(null);
        }
        // With alpha under 255 or a color filter, fill and border are drawn into an offscreen
        // layer composited once through the paint; otherwise a plain save is enough.
        int layer = paint.getAlpha() < 255 || paint.getColorFilter() != null
                ? canvas.saveLayer(0, 0, width, height, paint) : canvas.save();
        if (shader == null && color != 0) {
            VirtualViewUtils.drawBackground(canvas, color, width, height, 0, radius);
        }
        VirtualViewUtils.drawBorder2(canvas, borderColor, width, height, borderWidth, radius);
        canvas.restoreToCount(layer);
        canvas.restore();
    }

    private float[] radii() {
        // Eight values, an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left that Path.addRoundRect reads; all zero means square corners.
        float[] radii = new float[8];
        if (radius == null) {
            return radii;
        }
        if (radius.floatRadius != null) {
            return radius.floatRadius;
        }
        Float[] corners = {radius.getTopLeft(), radius.getTopRight(), radius.getBottomRight(), radius.getBottomLeft()};
        for (int i = 0; i < 4; i++) {
            float r = corners[i] == null ? 0f : corners[i];
            radii[i * 2] = r;
            radii[i * 2 + 1] = r;
        }
        return radii;
    }

    private Shader createShader(int width, int height) {
        List<GXColor> gxColors = shader.getColors();
        int[] colors = new int[gxColors.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = gxColors.get(i).value(context);
        }
        float[] positions = null;
        List<Float> stops = shader.getPositions();
        // Stops are used only when there is one per color; otherwise positions stays null and
        // LinearGradient spreads the colors evenly.
        if (stops != null && stops.size() == colors.length) {
            positions = new float[stops.size()];
            for (int i = 0; i < positions.length; i++) {
                positions[i] = stops.get(i);
            }
        }
        float x0 = 0, y0 = 0, x1 = 0, y1 = 0;
        GradientDrawable.Orientation orientation = shader.getDirection();
        // The gradient runs from (x0, y0) to (x1, y1) across the bounds: TL_BR on a 100x40
        // background goes from (0, 0) to (100, 40). Any other orientation falls back to top to
        // bottom.
        switch (orientation) {
            case TOP_BOTTOM: y1 = height; break;
            case BOTTOM_TOP: y0 = height; break;
            case LEFT_RIGHT: x1 = width; break;
            case RIGHT_LEFT: x0 = width; break;
            case TL_BR: x1 = width; y1 = height; break;
            case BR_TL: x0 = width; y0 = height; break;
            case TR_BL: x0 = width; y1 = height; break;
            case BL_TR: y0 = height; x1 = width; break;
            default: y1 = height; break;
        }
        // LinearGradient needs at least two colors: a single color c becomes [c, c], a solid fill,
        // and no color at all becomes two transparent ones.
        if (colors.length < 2) {
            int c = colors.length == 1 ? colors[0] : 0;
            colors = new int[]{c, c};
            positions = null;
        }
        return new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
