package com.dalveren.sz.luckyvideo.app

import android.content.Context
import me.lwn.library.globalcontext.a

/** The video module's hold on the app: its context, for toasts that outlive a page. */
object AppHolder {
    @JvmStatic
    val TAG: Context
        get() = a.a()!!

    @JvmStatic
    val context: Context
        get() = a.a()!!
}
