package com.dalveren.sz.mediasdk.ui.activity.textsticker

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * The edit text's move from the canvas into the edit window: the text shows as the move starts, and the view
 * forgets the animator when it ends.
 */
class EnterAnimationListener(private val view: TextEditView) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        view.editText?.alpha = 1f
    }

    override fun onAnimationEnd(animation: Animator) {
        if (view.textAnimator === animation) view.textAnimator = null
    }
}
