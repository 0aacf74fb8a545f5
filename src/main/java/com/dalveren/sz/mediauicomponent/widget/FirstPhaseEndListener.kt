/*
 * Turns an animator's end event into a call of the stored action, once per end.
 */
package com.dalveren.sz.mediauicomponent.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class FirstPhaseEndListener(private val action: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        this.action.invoke()
    }
}
