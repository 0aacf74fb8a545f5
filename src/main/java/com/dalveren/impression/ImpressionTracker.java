package com.dalveren.impression;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports once that a view has been shown on screen (laid out, visible and with a size), until
 * released.
 */
public class ImpressionTracker implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;
    private final Runnable onImpression;
    private boolean reported;

    public ImpressionTracker(View view, Runnable onImpression) {
        this.view = view;
        this.onImpression = onImpression;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (!reported && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            reported = true;
            onImpression.run();
        }
    }

    public void release() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
