package com.dalveren.luban.base.reflect

/**
 * Reads a static member of a class by its name: a field's value, else what a static method without
 * arguments answers. Throws when the class has neither.
 */
class ReflectMethodInvoker<T>(private val clazz: Class<*>, private val name: String) {
    @Suppress("UNCHECKED_CAST")
    fun invoke(): T? {
        val field = runCatching { clazz.getDeclaredField(name) }.getOrNull()
        if (field != null) {
            field.isAccessible = true
            return field.get(null) as T?
        }
        val method = clazz.getDeclaredMethod(name)
        method.isAccessible = true
        return method.invoke(null) as T?
    }
}
