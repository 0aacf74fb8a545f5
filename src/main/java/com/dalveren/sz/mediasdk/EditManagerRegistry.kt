package com.dalveren.sz.mediasdk

import com.dalveren.sz.mediasdk.ui.view.edit.EditPageManager
import java.lang.ref.WeakReference
import java.util.HashMap

/** The one-media edit pages' managers in use, by job id; a released manager drops out. */
object EditManagerRegistry {
    @JvmField
    val managers = HashMap<String, WeakReference<EditPageManager>>()

    /** Drops the entries whose manager is gone. */
    @JvmStatic
    fun cleanup(registry: HashMap<String, WeakReference<EditPageManager>>) {
        registry.entries.removeAll { it.value.get() == null }
    }
}
