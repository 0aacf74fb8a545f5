package com.dalveren.sz.mediasdk.template.oneclip.interceptors

import androidx.fragment.app.FragmentActivity

/**
 * The page that runs a one-clip video hears its states: 1 loading shown, 3 template fetched, 5
 * progress (the percent), 6 done, 7 failed, 8 network error, 9 template applied, 11 a step to run
 * once the page is back in front.
 */
interface OneClipStateListener {
    fun onStateChanged(state: Int, vararg args: Any?)

    fun isPageInactive(): Boolean

    fun getActivity(): FragmentActivity?
}
