/*
 * Inflates a skeleton layout whose header and body placeholders get a shared touch listener. After
 * the view attaches, it posts a delayed animation starter. On detach it walks its own view tree
 * and cancels any running shimmer animator on each SkeletonItemView it finds. Every method first
 * consults the static perfEntry through the ShPerf helpers and runs its local path only when those
 * decline. Both constructors call initViews, so header and body are set before the getters are
 * used, unless the gated path was taken.
 */
package com.dalveren.app.opa.presentation.ui;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.br.R;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SkeletonLoadingView extends FrameLayout {
    public static IAFz3z perfEntry;
    public View header;
    public View body;

    public View getBody() {
        return this.body;
    }

    public View getHeader() {
        return this.header;
    }

    public SkeletonLoadingView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SkeletonLoadingView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    /**
     * Returns a new list built depth-first in child order. For example, a frame holding a layout
     * with two SkeletonItemViews yields both, first child first.
     */
    public static List<SkeletonItemView> findSkeletonItems(View view) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{view}, null, perfEntry, true, 2, new Class[]{View.class}, List.class)) {
            return (List) ShPerfC.perf(new Object[]{view}, null, perfEntry, true, 2, new Class[]{View.class}, List.class);
        }
        ArrayList<SkeletonItemView> arrayList = new ArrayList<>();
        collectSkeletonItems(view, arrayList);
        return arrayList;
    }

    public static void collectSkeletonItems(View view, List<SkeletonItemView> list) {
        IAFz3z entry = perfEntry;
        if (entry == null || !((Boolean) ShPerfB.perf(new Object[]{view, list}, null, entry, true, 13, new Class[]{View.class, List.class}, Void.TYPE)[0]).booleanValue()) {
            // A SkeletonItemView is collected without descending into it, so its overlay child is
            // never visited. A non-group view that is not an item is ignored.
            if (view instanceof SkeletonItemView) {
                list.add((SkeletonItemView) view);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // Recursion depth follows the depth of the view tree.
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    collectSkeletonItems(viewGroup.getChildAt(i), list);
                }
            }
        }
    }

    public final void initViews(@NonNull Context context) {
        // The local inflation runs when perfEntry is null or the on check is false. Otherwise the
        // same arguments go to ShPerfC.perf, and header and body stay null.
        if (!ShPerfC.checkNotNull(perfEntry) || !ShPerfC.on(new Object[]{context}, this, perfEntry, false, 5, new Class[]{Context.class}, Void.TYPE)) {
            // attachToRoot is true, so the inflated views become children of this frame, and
            // findViewById can locate them right after.
            LayoutInflater.from(context).inflate(R.layout.opalp_skeleton_loading_view, this, true);
            this.header = findViewById(R.id.main_product_loading);
            this.body = findViewById(R.id.item_loading);
            // Both placeholders share one listener instance.
            this.header.setOnTouchListener(TouchBlocker.INSTANCE);
            this.body.setOnTouchListener(TouchBlocker.INSTANCE);
            return;
        }
        ShPerfC.perf(new Object[]{context}, this, perfEntry, false, 5, new Class[]{Context.class}, Void.TYPE);
    }

    @Override
    public void onAttachedToWindow() {
        if (!ShPerfA.perf(new Object[0], this, perfEntry, false, 9, new Class[0], Void.TYPE).on) {
            super.onAttachedToWindow();
            // The gate receives the same two values used below: 1000 goes to the starter, and 200
            // is the post delay.
            if (!ShPerfC.checkNotNull(perfEntry) || !ShPerfC.on(new Object[]{new Long(1000), new Long(200)}, this, perfEntry, false, 11, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
                // Runs on this view's message queue 200 milliseconds after attach. A detach before
                // then does not remove the posted runnable here.
                postDelayed(new DelayedAnimationStarter(this, 1000), 200);
            } else {
                ShPerfC.perf(new Object[]{new Long(1000), new Long(200)}, this, perfEntry, false, 11, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IAFz3z entry = perfEntry;
        if (entry == null || !((Boolean) ShPerfB.perf(new Object[0], this, entry, false, 10, new Class[0], Void.TYPE)[0]).booleanValue()) {
            // The superclass detach runs before the cancel loop, and only when the first gate
            // declines.
            super.onDetachedFromWindow();
            if (!ShPerfA.perf(new Object[0], this, perfEntry, false, 12, new Class[0], Void.TYPE).on) {
                for (SkeletonItemView skeletonItemView : findSkeletonItems(this)) {
                    Objects.requireNonNull(skeletonItemView);
                    IAFz3z itemEntry = SkeletonItemView.perfEntry;
                    // Each item is gated separately through SkeletonItemView's own static entry.
                    if (itemEntry == null || !((Boolean) ShPerfB.perf(new Object[0], skeletonItemView, itemEntry, false, 7, new Class[0], Void.TYPE)[0]).booleanValue()) {
                        Animator animator = skeletonItemView.shimmerAnimator;
                        // The null check covers items whose animator was never assigned. Only
                        // running animators are cancelled.
                        if (animator != null && animator.isRunning()) {
                            skeletonItemView.shimmerAnimator.cancel();
                        }
                    }
                }
            }
        }
    }
}
