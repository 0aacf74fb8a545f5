/*
 * Copies entries from another property map into a HashMap and adds typed getters that return null
 * or a default. Numbers and booleans are converted with TypeUtils, nested values come back only if
 * they already are a PropertyMap or JSONObject, and a bracketed string can be split into a list.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.util.TypeUtils
import com.dalveren.leego.render.common.StaticHelper

class PropertyMap(srcMap: HashMap<Any, Any?>?) : HashMap<Any, Any?>() {

    companion object {
        private const val TAG = "PropertyMap"
    }

    /**
     * A null srcMap leaves the map empty; entries are copied once, so later puts into srcMap are
     * not seen.
     */
    init {
        srcMap?.let {
            putAll(it)
        }
    }


    fun getString(key: Any): String? {
        return get(key)?.toString()
    }

    fun getString(key: Any, defaultVal: String): String {
        return get(key)?.toString() ?: defaultVal
    }


    fun getInteger(key: Any): Int? {
        return get(key)?.let { TypeUtils.castToInt(it) }
    }

    /**
     * A missing or null entry yields default; a present value that TypeUtils cannot cast is not
     * caught here.
     */
    fun getIntValue(key: Any, default: Int): Int {
        val value = get(key) ?: return default
        return TypeUtils.castToInt(value)
    }

    fun getLong(key: Any): Long? {
        return get(key)?.let { TypeUtils.castToLong(it) }
    }

    fun getLongValue(key: Any, default: Long): Long {
        val value = get(key) ?: return default
        return TypeUtils.castToLong(value)
    }

    fun getFloat(key: Any): Float? {
        return get(key)?.let { TypeUtils.castToFloat(it) }
    }

    fun getFloatValue(key: Any, default: Float): Float {
        val value = get(key) ?: return default
        return TypeUtils.castToFloat(value)
    }

    fun getDouble(key: Any): Double? {
        return get(key)?.let { TypeUtils.castToDouble(it) }
    }

    fun getDoubleValue(key: Any, default: Double): Double {
        val value = get(key) ?: return default
        return TypeUtils.castToDouble(value)
    }

    fun getBoolean(key: Any): Boolean? {
        return get(key)?.let { TypeUtils.castToBoolean(it) }
    }

    fun getBooleanValue(key: Any, default: Boolean): Boolean {
        val value = get(key) ?: return default
        return TypeUtils.castToBoolean(value)
    }

    /**
     * A safe cast: a value of another type returns null instead of throwing, and no conversion is
     * tried.
     */
    fun getObject(key: Any): PropertyMap? {
        return get(key)?.let { it as? com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap }
    }

    fun getJSONObject(key: Any): JSONObject? {
        return get(key)?.let { it as? JSONObject }
    }

    /**
     * Same parsing as PropertyCollection.getArray, but over this map's entries and logging at
     * error level when a bracket is missing.
     */
    fun <T> getArray(key: Any, transform: (String) -> T): List<T>? {
        val str = getString(key) ?: return null
        if (!str.startsWith("[") || !str.endsWith("]")) {
            StaticHelper.instance?.logE(TAG, "$key is not a array")
            return null
        }
        val substring = str.substring(1, str.length - 1)
        val split = substring.split(",")
        val result = java.util.ArrayList<T>(split.size)
        split.forEach {
            result.add(transform(it.trim()))
        }
        return result
    }

}
