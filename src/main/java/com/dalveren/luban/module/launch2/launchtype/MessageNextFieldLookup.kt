/*
 * Lazy initializer returning Message's private next field, made accessible so the queued messages
 * can be walked one link at a time.
 */
package com.dalveren.luban.module.launch2.launchtype

import android.os.Message

internal object MessageNextFieldLookup : () -> Any? {
    override fun invoke(): Any? {
        return Message::class.java.getDeclaredField("next").apply {
            isAccessible = true
        }
    }
}
