package com.dalveren.app.ui.home.native_home.template_fz.util

import android.animation.ValueAnimator
import android.widget.EditText

/**
 * Shows the first n characters of the text as the search field's hint, n being the animated value.
 */
class SearchTextUpdateListener(
    private val text: String,
    private val searchEdit: EditText,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        searchEdit.hint = text.substring(0, animation.animatedValue as Int)
    }
}
