/*
 * Turns an image load outcome into a getSize result. A loaded drawable resolves the promise with
 * its intrinsic width and height; a failure resolves it with an error result.
 */
package com.dalveren.app.dre.instantmodule;

import android.graphics.drawable.Drawable;

import com.dalveren.addon.common.BridgeResults;
import com.dalveren.core.imageloader.target.SimpleTarget;
import com.dalveren.leego.js.core.instantmodule.PromiseResolver;

public final class ImageSizeTarget extends SimpleTarget<Drawable> {

    public final PromiseResolver resolver;

    public ImageSizeTarget(PromiseResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onResourceReady(Drawable resource) {
        // A drawable with no intrinsic size reports -1, and that value is passed on unchanged.
        resolver.resolve(new DREImageLayoutModule.ImageSize(resource.getIntrinsicWidth(), resource.getIntrinsicHeight()));
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Resolved rather than rejected, so the script has to inspect the result to detect the
        // failure.
        resolver.resolve(BridgeResults.error("load pic failed"));
    }
}
