package com.dalveren.luban.base.reflect

/** Field access by reflection. */
object ReflectUtils {
    /** Sets the declared field [name] of [clazz] on [target]; answers whether it was set. */
    @JvmStatic
    fun setFieldValue(clazz: Class<*>, name: String, target: Any?, value: Any?): Boolean {
        val field = clazz.getDeclaredField(name)
        field.isAccessible = true
        field.set(target, value)
        return true
    }
}
