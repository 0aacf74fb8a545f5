/*
 * Defines typed keys for ExtraInfo, each with a string name, an optional default value and an
 * upload flag, and converts them to and from JSON. Identity rests on the name alone, so two keys
 * with the same name but different defaults or flags are equal and hash alike. toJson records the
 * default's type name beside the value, and fromJson reads that name back to rebuild the default.
 * Only the eight listed types and null survive a round trip.
 */
package com.dalveren.core.imageloader

import java.util.Objects
import org.json.JSONObject

class ExtraKey<T> private constructor(val key: String, val defaultValue: T?, val isIsUpload: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtraKey<*>) return false
        return key == other.key
    }

    override fun hashCode(): Int {
        return Objects.hash(key)
    }

    companion object {

        private const val KEY_NAME = "key"

        private const val IS_UPLOAD_NAME = "isUpload"

        private const val DEFAULT_VALUE_NAME = "defaultValue"

        private const val DEFAULT_VALUE_TYPE_NAME = "defaultValueType"

        private const val DEFAULT_VALUE_TYPE_STRING = "String"

        private const val DEFAULT_VALUE_TYPE_INT = "Integer"

        private const val DEFAULT_VALUE_TYPE_FLOAT = "Float"

        private const val DEFAULT_VALUE_TYPE_DOUBLE = "Double"

        private const val DEFAULT_VALUE_TYPE_LONG = "Long"

        private const val DEFAULT_VALUE_TYPE_SHORT = "Short"

        private const val DEFAULT_VALUE_TYPE_CHAR = "Char"

        private const val DEFAULT_VALUE_TYPE_BOOLEAN = "Boolean"

        /**
         * These overloads funnel into the three-argument form. An omitted default becomes null and
         * an omitted upload flag becomes false.
         */
        fun <T> of(key: String): ExtraKey<T> {
            return of(key, null, false)
        }

        fun <T> of(key: String, isUpload: Boolean): ExtraKey<T> {
            return of(key, null, isUpload)
        }

        fun <T> of(key: String, value: T?, isUpload: Boolean): ExtraKey<T> {
            return ExtraKey(key, value, isUpload)
        }

        @Suppress("UNCHECKED_CAST")
        fun fromJson(json: String): ExtraKey<*> {
            val jsonObject = JSONObject(json)
            // key and isUpload use get, which throws JSONException when the field is missing. The
            // type uses opt, so a missing type field yields a null default.
            val key = jsonObject.get(KEY_NAME) as String
            val isUpload = jsonObject.get(IS_UPLOAD_NAME) as Boolean
            val type = jsonObject.opt(DEFAULT_VALUE_TYPE_NAME) as String?
            val defaultValue = when (type) {
                DEFAULT_VALUE_TYPE_STRING -> jsonObject.get(DEFAULT_VALUE_NAME) as String
                DEFAULT_VALUE_TYPE_INT -> jsonObject.get(DEFAULT_VALUE_NAME) as Int
                // Numeric defaults are cast to Number and converted, so whatever numeric type the
                // parser returned becomes the type named in defaultValueType.
                DEFAULT_VALUE_TYPE_FLOAT -> (jsonObject.get(DEFAULT_VALUE_NAME) as Number).toFloat()
                DEFAULT_VALUE_TYPE_DOUBLE -> (jsonObject.get(DEFAULT_VALUE_NAME) as Number).toDouble()
                DEFAULT_VALUE_TYPE_LONG -> (jsonObject.get(DEFAULT_VALUE_NAME) as Number).toLong()
                // Goes through Int before narrowing to Short, so a stored 70000 would wrap to
                // 4464.
                DEFAULT_VALUE_TYPE_SHORT -> (jsonObject.get(DEFAULT_VALUE_NAME) as Number).toInt().toShort()
                // A Char default is rebuilt as the first character of a string value; an empty
                // string throws here.
                DEFAULT_VALUE_TYPE_CHAR -> (jsonObject.get(DEFAULT_VALUE_NAME) as String)[0]
                DEFAULT_VALUE_TYPE_BOOLEAN -> jsonObject.get(DEFAULT_VALUE_NAME) as Boolean
                null -> null
                else -> throw IllegalArgumentException("ExtraKey not support deserialization with type: $type")
            }
            return ExtraKey(key, defaultValue, isUpload)
        }

        fun toJson(key: ExtraKey<*>): String {
            val jsonObject = JSONObject()
            jsonObject.put(KEY_NAME, key.key)
            jsonObject.put(IS_UPLOAD_NAME, key.isIsUpload)
            jsonObject.put(DEFAULT_VALUE_NAME, key.defaultValue)

            val defaultValue = key.defaultValue
            // The when checks the default's runtime class, so any other type, such as a list,
            // throws.
            when (defaultValue) {
                is String -> jsonObject.put(DEFAULT_VALUE_TYPE_NAME, DEFAULT_VALUE_TYPE_STRING)
                is Int -> jsonObject.put(DEFAULT_VALUE_TYPE_NAME, DEFAULT_VALUE_TYPE_INT)
                is Float -> jsonObject.put(DEFAULT_VALUE_TYPE_NAME, DEFAULT_VALUE_TYPE_FLOAT)
                is Double -> jsonObject.put(DEFAULT_VALUE_TYPE_NAME, DEFAULT_VALUE_TYPE_DOUBLE)
                is Long -> jsonObject.put(DEFAULT_VALUE_TYPE_NAME, DEFAULT_VALUE_TYPE_LONG)
                is Short -> jsonObject.put(DEFAULT_VALUE_TYPE_NAME, DEFAULT_VALUE_TYPE_SHORT)
                is Char -> jsonObject.put(DEFAULT_VALUE_TYPE_NAME, DEFAULT_VALUE_TYPE_CHAR)
                is Boolean -> jsonObject.put(DEFAULT_VALUE_TYPE_NAME, DEFAULT_VALUE_TYPE_BOOLEAN)
                // Putting null removes the mapping, so no type field is written, and fromJson maps
                // that absence back to a null default.
                null -> jsonObject.put(DEFAULT_VALUE_TYPE_NAME, null)
                else -> throw IllegalArgumentException("ExtraKey not support serialization with type: ${key.defaultValue?.javaClass?.name}")
            }

            return jsonObject.toString()
        }
    }
}
