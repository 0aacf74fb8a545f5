package com.dalveren.leego.context

import android.app.Activity
import android.content.ContextWrapper
import java.lang.ref.WeakReference

/**
 * The page an engine renders now: the last page context that was created or resumed on it. It is
 * held weakly, so a page that is gone does not stay through its engine.
 */
class DREContextManager {

    private var current: WeakReference<DREContext>? = null

    var curDREContext: DREContext?
        get() = current?.get()
        set(value) {
            current = value?.let { WeakReference(it) }
        }

    /**
     * The activity that hosts the current page, or null.
     */
    val activity: Activity?
        get() {
            var context = curDREContext?.context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }

    fun getDREContext(): DREContext? = curDREContext

    fun clear() {
        current = null
    }
}
