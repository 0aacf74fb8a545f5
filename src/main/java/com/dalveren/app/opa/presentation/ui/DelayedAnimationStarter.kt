package com.dalveren.app.opa.presentation.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator

/** Starts the shimmer of each skeleton item of the view: a sweep across it every [duration] ms. */
class DelayedAnimationStarter(private val view: SkeletonLoadingView, private val duration: Long) : Runnable {
    override fun run() {
        for (item in SkeletonLoadingView.findSkeletonItems(view)) {
            val shimmer = item.shimmerView ?: continue
            if (item.shimmerAnimator?.isRunning == true) continue
            val width = item.width.toFloat()
            item.shimmerAnimator = ObjectAnimator.ofFloat(shimmer, "translationX", -width, width).apply {
                this.duration = this@DelayedAnimationStarter.duration
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
    }
}
