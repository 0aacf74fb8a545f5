package com.dalveren.sz.mediasdk.album.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * The album's preview state: the action handler the opening business hands to the next preview,
 * whether previews open and close with the shared transition, and whether one is animating.
 */
object AlbumPreviewManager {
    @JvmField
    var actionHandler: PreviewActionHandler? = null

    @JvmField
    var transitionEnabled = false

    private var animating = false

    fun isAnimating(): Boolean = animating

    /**
     * Fades the preview's content out; the exit callback runs when it ends, then the completion.
     */
    fun startExitAnimation(view: View, index: Int, complete: Runnable, exitCallback: Runnable) {
        animating = true
        view.animate().alpha(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.animate().setListener(null)
                animating = false
                exitCallback.run()
                complete.run()
            }
        }).start()
    }

    fun release() {
        animating = false
        actionHandler = null
    }
}
