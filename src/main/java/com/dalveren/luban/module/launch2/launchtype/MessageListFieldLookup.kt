/*
 * Lazy initializer returning MessageQueue's private mMessages field, the head of the pending list,
 * made accessible for reflective reads.
 */
package com.dalveren.luban.module.launch2.launchtype

import android.os.MessageQueue

internal object MessageListFieldLookup : () -> Any? {
    override fun invoke(): Any? {
        return MessageQueue::class.java.getDeclaredField("mMessages").apply {
            isAccessible = true
        }
    }
}
