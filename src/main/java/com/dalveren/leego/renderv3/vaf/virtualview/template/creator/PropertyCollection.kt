/*
 * Holds a template node's properties, filing each value passed to put by its integer key into one
 * of five maps: JSON-keyed bindings, events, tracking, animations, or constants. Other values
 * become expressions through StaticHelper; constant ones are evaluated once, the rest go to
 * dataBinding. putExpr wraps an AotExpression to follow the same path, and the typed getters read
 * only constant.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import com.alibaba.fastjson.a
import com.alibaba.fastjson.util.TypeUtils
import com.dalveren.leego.render.common.AotExpression
import com.dalveren.leego.render.common.DREVVException
import com.dalveren.leego.render.common.IPropertyCollection
import com.dalveren.leego.render.common.StaticHelper
import com.dalveren.leego.render.common.keys.GXKeyManager
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression

class PropertyCollection() : IPropertyCollection {

    val animationBinding = HashMap<Any, Any?>()

    override val children: List<PropertyCollection> get() = childList

    private val TAG: String = "PropertyCollection"

    @get:JvmName("getConstant")
    val constant: HashMap<Any, Any?> = HashMap()

    val dataBinding = HashMap<Any, Any?>()
    val eventData = HashMap<Any, Any?>()

    @get:JvmName("getTrackData")
    val trackData = HashMap<Any, Any?>()

    private val childList = ArrayList<PropertyCollection>()

    val isConstantDataEmpty get() = constant.isEmpty()

    var nodeCount: Int = 0

    /**
     * Null values are dropped, after a DREVVException naming the key is reported in debuggable
     * builds. A key matched by isJSONKey keeps the raw value and skips expression creation.
     */
    override fun put(i: Int, o: Any?) {
        if (o == null) {
            if (StaticHelper.instance?.isDebuggable() == true) {
                StaticHelper.instance?.reportException(DREVVException("binary Template Value is null $i ${GXKeyManager.getGXName(i)}"))
            }
            return
        }
        if (GXKeyManager.isJSONKey(i)) {
            dataBinding[i] = o
        } else {
            // Each of the event, tracking and animation maps below stores this expression when one
            // was made, else the raw value.
            val expression = StaticHelper.instance?.createExprForProps(o)
            if (GXKeyManager.isEvent(i)) {
                eventData[i] = expression ?: o
            } else if (GXKeyManager.isTrackingEvent(i)) {
                trackData[i] = expression ?: o
            } else if (GXKeyManager.isAnimation(i)) {
                animationBinding[i] = expression ?: o
            } else {
                // For ordinary keys a constant expression is evaluated now and its result cached,
                // a non-constant one is kept for binding, and a value with no expression stays as
                // given.
                when {
                    expression?.isConst == true -> {
                        constant[i] = expression.value()
                    }
                    expression != null -> {
                        dataBinding[i] = expression
                    }
                    else -> {
                        constant[i] = o
                    }
                }
            }
        }
    }

    override fun putExpr(i: Int, expr: AotExpression) {
        // Wraps the precompiled expression so it is stored like a parsed one
        this.put(i, object : GXIExpression {
            override fun expression() {}

            override val expressionName: Any
                get() = expr.expressionName

            override fun value(p: a?): Any? {
                return expr.value(p)
            }
        })
    }

    /**
     * Lookups go only to constant, so keys filed under dataBinding or the other maps return null
     * here and in every typed getter.
     */
    fun get(key: Any): Any? {
        return constant[key]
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
     * Returns default only when the key is absent or null; a present value is always cast with
     * TypeUtils.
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
     * Parses a bracketed list from the constant's string form: "[1, 2]" becomes "1, 2", splits
     * into "1" and " 2", trims, and passes each to transform. Without both brackets it logs and
     * returns null; "[]" gives one call with an empty string.
     */
    fun <T> getArray(key: Any, transform: (String) -> T): List<T>? {
        val str = getString(key) ?: return null
        if (!str.startsWith("[") || !str.endsWith("]")) {
            StaticHelper.instance?.logI(TAG, "$key is not a array")
            return null
        }
        val substring = str.substring(1, str.length - 1)
        val split = substring.split(",")
        val result = ArrayList<T>(split.size)
        split.forEach {
            result.add(transform(it.trim()))
        }
        return result
    }
}
