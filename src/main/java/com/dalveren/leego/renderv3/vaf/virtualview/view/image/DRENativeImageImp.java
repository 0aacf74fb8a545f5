package com.dalveren.leego.renderv3.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXMode;

/**
 * The native view of an image node: it keeps the src it loads and the one it shows, clips its corners to the
 * node's radius and scales as the template's mode says.
 */
public class DRENativeImageImp extends AppCompatImageView implements IContainer<DREViewBase> {
    public String loadedSrc;
    public String loadingSrc;
    private DREViewBase virtualView;
    private float[] radii;
    private final Path clip = new Path();

    public DRENativeImageImp(Context context) {
        super(context);
    }

    /** Points the view at its node without attaching the node's views. */
    public void setVirtualViewTemp(DREViewBase view) {
        virtualView = view;
    }

    /** The corners' radii: an x and a y for each corner, from top-left clockwise. */
    public void setBorderRadius(float[] radii) {
        this.radii = radii.clone();
        invalidate();
    }

    /** "scaleToFill" fills, "aspectFit" fits inside, "aspectFill" crops; others keep the current scale type. */
    public void setImageStyle(GXMode mode) {
        if (mode == null) {
            return;
        }
        switch (mode.getContentMode()) {
            case "scaleToFill":
                setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case "aspectFit":
                setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case "aspectFill":
                setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radii != null && hasRadius()) {
            clip.reset();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    private boolean hasRadius() {
        for (float r : radii) {
            if (r > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public DREViewBase getVirtualView() {
        return virtualView;
    }

    @Override
    public void setVirtualView(DREViewBase view) {
        virtualView = view;
    }

    @Override
    public View getHolderView() {
        return this;
    }

    @Override
    public void attachViews() {
    }

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionRebindable impression) {
        if (virtualView != null) {
            virtualView.checkAndRebindImpression(impression);
        }
        return true;
    }

    @Override
    public void destroy() {
        virtualView = null;
        loadedSrc = null;
        loadingSrc = null;
    }
}
