package com.dalveren.luban.common.utils.lazy

/**
 * Lazy values for Luban: the initializer runs once, on the first read, from whichever thread reads first.
 */
object LazyUtils {
    @JvmStatic
    fun <T> lazy(initializer: () -> T): Lazy<T> = createLazy(initializer)

    @JvmStatic
    fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
}
