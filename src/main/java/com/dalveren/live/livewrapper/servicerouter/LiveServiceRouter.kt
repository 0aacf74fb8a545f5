package com.dalveren.live.livewrapper.servicerouter

import android.content.Context

/**
 * What the app's service router hands the live widgets from the host app: whether an animation that could not
 * be set may be set once more in the context.
 */
interface LiveServiceRouter {
    fun shouldRetryAnimation(context: Context): Boolean
}
