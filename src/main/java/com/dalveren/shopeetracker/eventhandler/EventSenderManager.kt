/*
 * Keeps one sender per integer event type and runs their work on the network executor. sendEvents
 * queues a separate task for each type, and each task looks up its sender and calls handleData.
 * Any exception is logged and swallowed, so one failing sender does not stop the others. The zstd
 * failure flag is shared state: handleZstdFailed sets it only for the running process.
 * handleZstdDicFailed also stores a marker in private shared preferences, which the init block
 * reads back on the next start.
 */
package com.dalveren.shopeetracker.eventhandler

import android.content.Context
import androidx.core.content.edit
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.eventhandler.sender.subsender.APMSSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.APMSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.DataPointSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.RealtimeSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.UBTActionInstallSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.UBTAffiliateSender
import com.dalveren.shopeetracker.eventhandler.sender.subsender.UBTSender
import com.dalveren.shopeetracker.interfaces.SafeRunnableFactory
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.utils.Logger

object EventSenderManager {

    // Senders keyed by event type
    private val eventSenderMap: LinkedHashMap<Int, EventSenderInterface<*>> =
        linkedMapOf(
            Pair(6, UBTSender()),
            Pair(7, RealtimeSender()),
            Pair(5, APMSSender()),
            Pair(4, DataPointSender()),
            Pair(3, APMSender()),
            Pair(8, UBTAffiliateSender()),
            Pair(9, UBTActionInstallSender())
        )

    private const val CONFIG_NAME = "TRACKER_CONFIG"
    private const val ZSTD_FAILED_KEY = "LATEAST_ZSTD_DIC_FAILED_SDK_VERSION"

    /**
     * Lazy, so the preferences open on first use; because init reads them, ShopeeTracker's
     * instance must already hold a context when this object is first touched.
     */
    private val sp by lazy {
        ShopeeTracker.getInstance().context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
    }

    /**
     * True when the zstd dictionary has failed; restored from the stored
     * SDK version "4.6.2".
     */
    var sendZstdFailed: Boolean = false
        private set

    init {
        // Only an exact match with the stored marker restores the flag; a missing key reads as the
        // default and leaves it false.
        sendZstdFailed = sp.getString(ZSTD_FAILED_KEY, "") == "4.6.2"
    }

    fun delete() {
        val executor = ExecutorsManager.networkService
        eventSenderMap.values.forEach { eventSenderInterface ->
            eventSenderInterface.delete()
        }
    }

    fun handleZstdFailed() {
        sendZstdFailed = true
    }

    fun handleZstdDicFailed() {
        handleZstdFailed()

        sp.edit {
            putString(ZSTD_FAILED_KEY, "4.6.2")
        }
    }

    fun sendEventByType(eventType: Int) {
        ExecutorsManager.networkService.execute(SafeRunnableFactory.wrap {
            try {
                // An unmapped type ends the task quietly, with nothing logged.
                val eventSender = eventSenderMap[eventType] ?: return@wrap
                eventSender.handleData()
            } catch (e: Exception) {
                Logger.debug(e)
            }
        })
    }

    fun sendEvents() {
        eventSenderMap.keys.forEach { eventType ->
            sendEventByType(eventType)
        }
    }
}
