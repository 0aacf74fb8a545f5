package com.dalveren.live.livewrapper.provider

import android.content.Context
import com.dalveren.sz.serviceinterface.LiveTabService
import java.lang.ref.WeakReference

/**
 * The live tab's service: it holds the context the live tab is to be prepared in, until the
 * launch's post-launch task prepares it once.
 */
class ContextHolder : LiveTabService {
    companion object {
        @JvmField
        var contextRef: WeakReference<Context>? = null
    }
}
