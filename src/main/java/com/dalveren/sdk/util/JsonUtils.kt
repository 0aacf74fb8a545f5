package com.dalveren.sdk.util

import com.google.gson.Gson

/**
 * The SDK's JSON helper: turns an object into its JSON text with one shared Gson.
 */
object JsonUtils {
    @JvmField
    val gson = Gson()

    /** The shared Gson, as the camera publisher asks for it. */
    fun getGson(): Gson = gson

    /** The shared Gson, under the name the video module's tasks use. */
    @JvmField
    val GsonUtils2: Gson = gson

    /** The shared Gson, under the name the second mix tab uses. */
    @JvmField
    val GSON: Gson = gson

    /** The second mix tab's first-screen feed, as its cold-start request last answered it. */
    @JvmField
    @Volatile
    var firstScreenDataSource: String = "{}"

    /** The answer given to a page when there is no data for it. */
    const val DEFAULT_RESULT = "{}"

    fun toJson(value: Any?): String = gson.toJson(value)

    fun <T> fromJson(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)

    /** The helper itself, as the feed player names its default instance. */
    @JvmStatic
    val DEFAULT: JsonUtils
        get() = this

    fun fromJsonWithType(json: String?, type: java.lang.reflect.Type): Any? = gson.fromJson(json, type)

    fun <T> fromJsonWithClass(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)
}
