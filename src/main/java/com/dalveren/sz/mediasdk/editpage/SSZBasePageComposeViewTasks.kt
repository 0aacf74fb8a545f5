/*
 * Keeps the base compose view's video and its sticker layer in step during animations. Each update
 * listener casts the animator's value to Float and hands it to a private helper, which applies it
 * to both the video container and the panel container, either as scale on both axes or as a
 * vertical offset. The run listener keeps the panel's art-text flag set for the life of an
 * animation. The named subclasses add nothing, so each behaves exactly as its base.
 */
package com.dalveren.sz.mediasdk.editpage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/**
 * For example, a value of 0.8 shrinks the video to 80% on both axes and passes 0.8 to the sticker
 * layer too.
 */
private fun SSZBasePageComposeView<*, *, *>.scaleTo(scale: Float) {
    getVideoContainer().scaleX = scale
    getVideoContainer().scaleY = scale
    getPanelContainerView().updateStickerScale(scale, 0)
}

private fun SSZBasePageComposeView<*, *, *>.moveTo(translationY: Float) {
    getVideoContainer().translationY = translationY
    getPanelContainerView().setStickerTranslationY(translationY)
}

/** The video (and the stickers over it) follow the animated scale. */
open class BaseScaleUpdateListener(private val view: SSZBasePageComposeView<*, *, *>) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The animator must produce Float values; any other value type makes this cast throw.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) = view.scaleTo(animation.animatedValue as Float)
}

/** The video (and the stickers over it) follow the animated translation. */
open class BaseMoveUpdateListener(private val view: SSZBasePageComposeView<*, *, *>) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = view.moveTo(animation.animatedValue as Float)
}

/** The panel counts as animating while the scale runs. */
open class BaseScaleRunListener(private val view: SSZBasePageComposeView<*, *, *>) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) = view.getPanelContainerView().setArtTextAniming(true)

    override fun onAnimationEnd(animation: Animator) = view.getPanelContainerView().setArtTextAniming(false)

    /**
     * Clearing the flag on cancel as well keeps it from staying set when an animation is cut
     * short.
     */
    override fun onAnimationCancel(animation: Animator) = view.getPanelContainerView().setArtTextAniming(false)
}

class VideoScaleUpdateListener(view: SSZBasePageComposeView<*, *, *>) : BaseScaleUpdateListener(view)

class ScaleBigUpdateListener(view: SSZBasePageComposeView<*, *, *>) : BaseScaleUpdateListener(view)

class VideoScaleAnimatorListener(view: SSZBasePageComposeView<*, *, *>) : BaseScaleRunListener(view)

class ScaleBigAnimatorListener(view: SSZBasePageComposeView<*, *, *>) : BaseScaleRunListener(view)

class TransYUpdateListener(view: SSZBasePageComposeView<*, *, *>) : BaseMoveUpdateListener(view)

class ScaleSmallUpdateListener(view: SSZBasePageComposeView<*, *, *>) : BaseMoveUpdateListener(view)

class TransYBigUpdateListener(view: SSZBasePageComposeView<*, *, *>) : BaseMoveUpdateListener(view)

class ScaleBigTransUpdateListener(view: SSZBasePageComposeView<*, *, *>) : BaseMoveUpdateListener(view)

class TransYAnimUpdateListener(view: SSZBasePageComposeView<*, *, *>) : BaseMoveUpdateListener(view)

/** After layout, the panel container is laid out again for the page's new sizes. */
class PostPanelLayoutRunnable(private val view: SSZBasePageComposeView<*, *, *>) : Runnable {
    /**
     * requestLayout only schedules another layout pass; it does not lay the container out at once.
     */
    override fun run() = view.getPanelContainerView().requestLayout()
}
