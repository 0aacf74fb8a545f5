/*
 * Loads one like image for the flowing like layout. On success it sets the drawable and starts the
 * image's free animation; on failure it takes the image view back out of the layout. In both cases
 * the base handler runs first, so the load leaves the shared list.
 */
package com.dalveren.live.livestreaming.audience.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.List;

/** A custom like image's load: shown and flowing once ready; a failed one leaves the layout. */
public class DrawableSetTarget extends ImageLoadTarget {
    public final FlowLikeLayout layout;
    public final ImageView imageView;

    public DrawableSetTarget(FlowLikeLayout layout, List<Object> loadTargets, ImageView imageView) {
        super(loadTargets);
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public void onDrawableReady(Object model, Drawable drawable) {
        super.onDrawableReady(model, drawable);
        FlowLikeLayout.setDrawableSafely(imageView, drawable);
        layout.playFreeImageAnimation(imageView);
    }

    @Override
    public void onLoadFailed(Object model, Drawable errorDrawable) {
        super.onLoadFailed(model, errorDrawable);
        layout.removeView(imageView);
    }
}
