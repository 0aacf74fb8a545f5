package com.dalveren.design.snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * A message shown at the bottom of the view's screen for the duration (a Snackbar length).
 */
class SnackbarMessage(private val message: String, private val view: View) {
    var duration = Snackbar.LENGTH_SHORT

    fun show() {
        Snackbar.make(view, message, duration).show()
    }
}
