/*
 * Builds a placeholder item whose only child is a half-transparent overlay view stretched over the
 * whole frame. The overlay gets a left-to-right gradient background. The constructor runs this
 * setup only if perfEntry is null or the ShPerfB gate returns false. The background is set only if
 * the ShPerfA result's on flag is false. SkeletonLoadingView reads shimmerAnimator later and
 * cancels it when the loading view detaches.
 */
package com.dalveren.app.opa.presentation.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;

public class SkeletonItemView extends FrameLayout {
    /**
     * Static, so every instance shares it, and SkeletonLoadingView reads it too. When it is null,
     * the first constructor gate is skipped and the local setup runs.
     */
    public static IAFz3z perfEntry;
    /**
     * Read only on detach by SkeletonLoadingView, which null-checks it before cancelling.
     */
    public ObjectAnimator shimmerAnimator;
    public View shimmerView;

    public SkeletonItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        IAFz3z entry = perfEntry;
        // The first element of the returned array, unboxed, decides the path. True skips all setup
        // and leaves shimmerView null.
        if (entry == null || !((Boolean) ShPerfB.perf(new Object[]{context}, this, entry, false, 4, new Class[]{Context.class}, Void.TYPE)[0]).booleanValue()) {
            this.shimmerView = new View(context);
            // MATCH_PARENT, so the overlay covers the whole item.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.shimmerView.setLayoutParams(layoutParams);
            this.shimmerView.setAlpha(0.5f);
            View view = this.shimmerView;
            IAFz3z secondEntry = perfEntry;
            AFz2aModel perf = ShPerfA.perf(new Object[]{context, view}, this, secondEntry, false, 3, new Class[]{Context.class, View.class}, Void.TYPE);
            // The gradient is applied only when on is false. Otherwise the overlay stays a plain
            // half-alpha view.
            if (!perf.on) {
                // Horizontal grey highlight that fades out at both edges
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{11184810, 1084926634, 11184810});
                // 0 is GradientDrawable.RECTANGLE, so the gradient fills the view's bounds.
                gradientDrawable.setShape(0);
                view.setBackground(gradientDrawable);
            }
            addView(this.shimmerView);
        }
    }
}
