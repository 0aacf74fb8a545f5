/*
 * Fades its contents out or in for full-screen and drawing modes, and while faded out intercepts
 * touches so its children stop receiving them. applyFullScreen and setDrawing both route to
 * animateHiding, which tracks one shared hidden flag, so either caller can undo the other's state.
 */
package com.dalveren.sz.mediasdk.album.preview.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class SSZPreviewContainer constructor(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs, 0) {
    var isHiding = false
        private set
    private var intercepting = false
    private var alphaAnimator: ObjectAnimator? = null
    /**
     * Does nothing when already in the requested state, and isHiding flips immediately rather than
     * when the 100 ms fade finishes. Interception switches on only when a fade-out ends, but
     * switches off as soon as a fade-in starts.
     */
    fun animateHiding(hiding: Boolean) {
        if (hiding == isHiding) {
            return
        }
        // Cancelling a running fade-out still fires its end listener and enables interception; the
        // new fade-in's start listener then clears it. Each fade starts from the current alpha, so
        // a reversed fade continues smoothly.
        if (alphaAnimator != null) {
            alphaAnimator!!.cancel()
        }
        var animator: ObjectAnimator
        isHiding = hiding
        if (hiding) {
            animator = ObjectAnimator.ofFloat(this, "alpha", alpha, 0.0f)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    applyIntercept(this@SSZPreviewContainer, true)
                }
            })
        } else {
            animator = ObjectAnimator.ofFloat(this, "alpha", alpha, 1.0f)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    applyIntercept(this@SSZPreviewContainer, false)
                }
            })
        }
        animator.duration = 100
        alphaAnimator = animator
        animator.start()
    }

    /** Full screen is the tools' hidden state. */
    val isFullScreen: Boolean
        get() = isHiding

    fun applyFullScreen(isFull: Boolean) = animateHiding(isFull)

    /** The tools step aside while a stroke is drawn. */
    fun setDrawing(isDrawing: Boolean) = animateHiding(isDrawing)

    private fun setIntercept(intercept: Boolean) {
        intercepting = intercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While intercepting, every touch is taken from the children; otherwise FrameLayout's
        // default decision applies.
        return intercepting || super.onInterceptTouchEvent(ev)
    }

    companion object {
        private fun applyIntercept(view: SSZPreviewContainer, intercept: Boolean) {
            view.setIntercept(intercept)
        }
    }
}
