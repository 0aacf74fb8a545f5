/*
 * Injects repeated main-thread stalls for pages named in remote config. The init block fills
 * mockInfoByPage once, when the object is first used, but never starts a stall loop. A caller
 * looks up a page's MockInfo and passes its values to scheduleMockDelay, which posts to a
 * main-looper handler that sleeps and then reposts.
 */
package com.dalveren.app.react.prefetch.mock

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dalveren.app.stability.ConfigManager
import com.dalveren.app.web.WebRegister

object MockFluency {
    var mockEnabled = false
    var mockInfoByPage = LinkedHashMap<String, MockInfo>()

    init {
        try {
            val abValue = ConfigManager.getStringConfig("mock_fluency_config", "shopee_performance-android")
            val ty = object : TypeToken<List<MockPageInfo>>() {}.type
            WebRegister.GSON.fromJson<List<MockPageInfo>>(abValue, ty)?.let { list ->
                list.forEach {
                    val mockInfo = ConfigManager.getStringConfig(it.ab)
                    val mock = WebRegister.GSON.fromJson(mockInfo, MockInfo::class.java)

                    // Both values must be positive; a missing or unparsable entry is skipped, a
                    // repeated page keeps the last accepted pair, and a thrown error stops the
                    // loop but keeps pages already added.
                    if ((mock?.interval ?: 0L) > 0 && (mock?.delay ?: 0L) > 0) {
                        mockInfoByPage[it.page] = MockInfo(mock!!.interval, mock.delay)
                        mockEnabled = true
                    }
                }
            }
        } catch (t: Throwable) {}
    }

    fun scheduleMockDelay(interval: Int, delay: Int) {
        val message = Message.obtain()
        message.what = 10001
        message.arg1 = interval
        message.arg2 = delay
        // Each call starts another chain that nothing here cancels; with interval 500 and delay
        // 100 the main thread freezes 100 ms roughly every 600 ms.
        handler.sendMessageDelayed(message, interval.toLong())
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            if (message.what == 10001) {
                try {
                    // Blocks the main thread to simulate jank, then schedules the next round
                    Thread.sleep(message.arg2.toLong())
                    scheduleMockDelay(message.arg1, message.arg2)
                } catch (e: Throwable) {
                }
            }
        }
    }

    @Keep
    data class MockInfo(@SerializedName("interval") val interval: Long, @SerializedName("delay") val delay: Long)

    @Keep
    data class MockPageInfo(@SerializedName("page") val page: String, @SerializedName("ab") val ab: String)
}
