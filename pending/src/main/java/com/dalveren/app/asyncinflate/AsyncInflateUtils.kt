/*
 * Holds the lazily parsed async inflate config and the values derived from it, each computed once
 * on first access by a provider object.
 */
package com.dalveren.app.asyncinflate

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

object AsyncInflateUtils {
    @Keep
    data class AsyncInflateData(
        @SerializedName("is_enable")
        var enableAsync: Boolean? = false,
        @SerializedName("async_layout")
        var asyncLayoutSet: LinkedHashSet<String>? = LinkedHashSet(),
        @SerializedName("concurrent")
        var needConcurrent: Boolean? = false
    )

    /**
     * The checkers and the layout provider read this property, so the preferences are parsed only
     * once.
     */
    val asyncInflateData by lazy(AsyncInflateDataLoader)

    val singleThreadPool by lazy(SingleThreadPoolProvider)

    val cacheThreadPool by lazy(CacheThreadPoolProvider)

    val asyncEnabled by lazy(AsyncEnabledChecker)

    val asyncLayoutSet by lazy(AsyncLayoutSetProvider)

    val needConcurrent by lazy(ConcurrentChecker)
}
