package com.dalveren.core.context

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Whether the process's core context factory was made already.
 */
object CoreContextRegistry {
    @JvmField
    val created = AtomicBoolean(false)
}
