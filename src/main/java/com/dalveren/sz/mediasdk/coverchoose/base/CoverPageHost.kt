package com.dalveren.sz.mediasdk.coverchoose.base

import android.app.Activity

/** The page a [CoverPageController] runs in: it closes itself, asking first when the cover changed. */
interface CoverPageHost {
    fun getActivity(): Activity

    /** The close button: leaves at once, or after a confirm when the cover was edited. */
    fun onCloseClick()

    fun closePage()
}
