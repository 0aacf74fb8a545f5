/*
 * Takes the outcome of one like image load and keeps a shared list of pending loads current. A
 * ready load or a failed one removes itself from that list; a cleared one changes nothing.
 * Subclasses extend the ready and failed handlers and must call up to them so the list stays in
 * step.
 */
package com.dalveren.live.livestreaming.audience.view;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A like image's load: the image ready, cleared or failed; a finished load leaves the list of the layout's loads.
 */
public class ImageLoadTarget extends android.support.v4.media.b {
    public final List<Object> loadTargets;

    public ImageLoadTarget(List<Object> loadTargets) {
        this.loadTargets = loadTargets;
    }

    public void onResourceReady(Object model, Object resource) {
        // The resource must be a Drawable, or the cast throws.
        onDrawableReady(model, (Drawable) resource);
    }

    public void onDrawableReady(Object model, Drawable drawable) {
        loadTargets.remove(this);
    }

    public void onLoadCleared(Object model, Drawable placeholder) {
    }

    public void onLoadFailed(Object model, Drawable errorDrawable) {
        loadTargets.remove(this);
    }

    /**
     * u, A and F hand their arguments on to the ready, cleared and failed handlers; k does
     * nothing.
     */
    @Override
    public void u(Object target, Object drawable) {
        onResourceReady(target, drawable);
    }

    @Override
    public void A(Object target, Drawable placeHolder) {
        onLoadCleared(target, placeHolder);
    }

    @Override
    public void F(Object target, Drawable errorDrawable) {
        onLoadFailed(target, errorDrawable);
    }

    @Override
    public void k() {
    }
}
