/*
 * Shows an image source in an ImageView. setSrc clears the view, skips empty sources, then loads
 * through the context's image loader at the estimated size (-1 until set). A load is dropped if
 * mSrc has changed since, and a failed load leaves the view blank.
 */
package com.dalveren.leego.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.Helper.ImageLoader;
import com.dalveren.leego.vaf.virtualview.core.ViewCache;

/**
 * Stand-in for the VirtualView framework's native image (see ImageBase): an ImageView that shows
 * its source, loaded through the context's image loader at the estimated size.
 */
public class NativeImage extends ImageBase {
    private final ImageView mNative;
    private int mEstimateWidth = -1;
    private int mEstimateHeight = -1;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new ImageView(context.forViewConstruction());
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    public void setEstimateWidth(int width) {
        mEstimateWidth = width;
    }

    public void setEstimateHeight(int height) {
        mEstimateHeight = height;
    }

    public void setImageTag(String tag) {
        mNative.setTag(tag);
    }

    @Override
    public void setImageDrawable(Drawable drawable, boolean refresh) {
        mNative.setImageDrawable(drawable);
    }

    @Override
    public void setSrc(final String src) {
        super.setSrc(src);
        mNative.setImageDrawable(null);
        if (TextUtils.isEmpty(src)) {
            return;
        }
        mContext.getImageLoader().getBitmap(src, null, null, mEstimateWidth, mEstimateHeight,
                new ImageLoader.Listener() {
                    @Override
                    public void onImageLoadSuccess(Bitmap bitmap) {
                        if (TextUtils.equals(src, mSrc)) {
                            mNative.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onImageLoadSuccess(Drawable drawable) {
                        if (TextUtils.equals(src, mSrc)) {
                            mNative.setImageDrawable(drawable);
                        }
                    }

                    @Override
                    public void onImageLoadFailed() {
                    }
                });
    }
}
