package com.dalveren.addon.commonerrorhandler.impl.ui

import android.app.Activity
import android.view.View
import com.dalveren.addon.commonerrorhandler.impl.ui.view.ErrorDetails

/**
 * The report screen's back button: leaves the report unsent. [details] is the error it was about;
 * [flags] are the screen's DEFAULT_FLAGS.
 */
class HomeClickListener(
    private val activity: Activity,
    val details: ErrorDetails,
    val flags: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
