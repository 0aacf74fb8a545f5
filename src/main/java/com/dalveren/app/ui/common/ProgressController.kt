package com.dalveren.app.ui.common

import android.app.ProgressDialog
import javax.inject.Inject

/**
 * The progress shown over a screen while it waits (the prompt only hides it).
 */
class ProgressController @Inject constructor() {
    private var dialog: ProgressDialog? = null

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
