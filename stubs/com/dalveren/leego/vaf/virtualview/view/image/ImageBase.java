package com.dalveren.leego.vaf.virtualview.view.image;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.widget.ImageView;

import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.vaf.virtualview.core.ViewCache;

/**
 * Stand-in for the VirtualView framework's image view base (see core/ViewBase): the image's source
 * and its scale type, an index into IMAGE_SCALE_TYPE.
 */
public abstract class ImageBase extends ViewBase {
    public static final SparseArray<ImageView.ScaleType> IMAGE_SCALE_TYPE = new SparseArray<>();

    static {
        IMAGE_SCALE_TYPE.put(0, ImageView.ScaleType.MATRIX);
        IMAGE_SCALE_TYPE.put(1, ImageView.ScaleType.FIT_XY);
        IMAGE_SCALE_TYPE.put(2, ImageView.ScaleType.FIT_START);
        IMAGE_SCALE_TYPE.put(3, ImageView.ScaleType.FIT_CENTER);
        IMAGE_SCALE_TYPE.put(4, ImageView.ScaleType.FIT_END);
        IMAGE_SCALE_TYPE.put(5, ImageView.ScaleType.CENTER);
        IMAGE_SCALE_TYPE.put(6, ImageView.ScaleType.CENTER_CROP);
        IMAGE_SCALE_TYPE.put(7, ImageView.ScaleType.CENTER_INSIDE);
    }

    public String mSrc;
    public int mScaleType = 1;

    public ImageBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public void setSrc(String src) {
        mSrc = src;
    }

    /** Shows a loaded image; an image view that shows one takes it. */
    public void setImageDrawable(Drawable drawable, boolean refresh) {
    }
}
