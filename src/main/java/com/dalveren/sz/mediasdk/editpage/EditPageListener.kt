package com.dalveren.sz.mediasdk.editpage

import android.app.Activity

/**
 * What an edit page hands to its player binding: the activity it runs in.
 */
interface EditPageListener {
    fun getActivity(): Activity

    /** The page's close request, once no panel is open. */
    fun onClosePage() {}
}
