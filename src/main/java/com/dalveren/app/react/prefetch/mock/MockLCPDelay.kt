/*
 * Slows matching API calls by sleeping on the caller's thread, using delays read from remote
 * config when the object is first used. Each config entry names a key whose config value is parsed
 * as milliseconds and applied to its API substrings.
 */
package com.dalveren.app.react.prefetch.mock

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dalveren.app.react.prefetch.api.ApiPrefetchManager
import com.dalveren.app.stability.ConfigManager
import com.dalveren.app.web.WebRegister

object MockLCPDelay {

    var mockEnabled = false
    var apiDelayByAb = LinkedHashMap<String, Long>()

    fun applyMockDelay(api: String?) {
        if (!mockEnabled || api == null) return

        // Every matching key adds its own sleep, so keys "/search" at 200 and "/search/items" at
        // 300 make "/search/items?q=1" wait 500 ms.
        apiDelayByAb.forEach {
            if (api.contains(it.key)) {
                try {
                    Thread.sleep(it.value)
                } catch (t: Throwable) {
                }
            }
        }
    }

    init {
        try {
            val abValue = ConfigManager.getStringConfig("mock_lcp_config", "shopee_performance-android")
            val ty = object : TypeToken<List<MockAPIInfo>>() {}.type
            WebRegister.GSON.fromJson<List<MockAPIInfo>>(abValue, ty)?.let { list ->
                list.forEach {
                    // Missing or non-numeric values become 0 and are skipped; a repeated API keeps
                    // the later delay.
                    val delay = ConfigManager.getStringConfig(it.ab)?.toLongOrNull() ?: 0L
                    if (delay > 0) {
                        it.apis.forEach { api ->
                            apiDelayByAb[api] = delay
                            mockEnabled = true
                        }
                    }
                }
            }
            // The listener is registered only when at least one delay was accepted.
            if (mockEnabled) {
                ApiPrefetchManager.addListener(MockLCPDelayListener())
            }
        } catch (t: Throwable) {
        }
    }

    @Keep
    data class MockAPIInfo(@SerializedName("page") val page: String, @SerializedName("apis") val apis: List<String>, @SerializedName("ab") val ab: String)
}
