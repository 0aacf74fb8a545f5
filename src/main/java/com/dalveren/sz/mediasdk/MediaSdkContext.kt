/*
 * One instance, held in Holder, returns a possibly null context and stores none itself.
 */
package com.dalveren.sz.mediasdk

import android.content.Context

/** The media SDK's application context. */
class MediaSdkContext private constructor() {
    fun getContext(): Context? = me.lwn.library.globalcontext.a.a()

    object Holder {
        @JvmField
        val instance = MediaSdkContext()
    }
}
