/*
 * Plays a Lottie view when run, optionally limited to a frame range, and is meant to be posted to
 * the main thread. The array carries the start and end frames at indexes 0 and 1; if either is -1
 * the current range and speed stay as they are. If the view is not yet attached, playing waits for
 * the first attach through a one-shot listener.
 */
package com.dalveren.sz.bizcommon.rn.lottie;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.react.bridge.ReadableArray;

public final class PlayRunnable implements Runnable {
    public final ReadableArray array;
    public final LottieAnimationView animationView;

    public PlayRunnable(ReadableArray array, LottieAnimationView animationView) {
        this.array = array;
        this.animationView = animationView;
    }

    @Override
    public void run() {
        // Both indexes are read before the -1 check, so the array needs at least two entries even
        // when no range is wanted.
        int start = this.array.getInt(0);
        int end = this.array.getInt(1);
        if (start != -1 && end != -1) {
            // Reversed input is reordered, e.g. (60, 10) gives (10, 60), and the animation's speed
            // is negative in that case only, positive otherwise.
            if (start > end) {
                this.animationView.setMinAndMaxFrame(end, start);
                this.animationView.setSpeed(-Math.abs(this.animationView.getSpeed()));
            } else {
                this.animationView.setMinAndMaxFrame(start, end);
                this.animationView.setSpeed(Math.abs(this.animationView.getSpeed()));
            }
        }

        // Progress is reset to 0 before playing either way, so each play starts from the beginning.
        if (ViewCompat.isAttachedToWindow(this.animationView)) {
            this.animationView.setProgress(0);
            this.animationView.playAnimation();
        } else {
            // Either callback removes the listener, so it triggers at most one play.
            this.animationView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) view;
                    lottieAnimationView.setProgress(0);
                    lottieAnimationView.playAnimation();
                    lottieAnimationView.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    PlayRunnable.this.animationView.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }
}
