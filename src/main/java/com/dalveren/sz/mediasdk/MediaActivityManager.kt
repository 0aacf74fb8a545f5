package com.dalveren.sz.mediasdk

import android.app.Activity

/** Closes the media SDK's pages for the page that handles their result. */
class MediaActivityManager private constructor() {

    /** Finishes the page unless it is finishing already. */
    fun closeActivity(activity: Activity?) {
        if (activity != null && !activity.isFinishing) activity.finish()
    }

    companion object {
        @JvmStatic
        val instance = MediaActivityManager()
    }
}
