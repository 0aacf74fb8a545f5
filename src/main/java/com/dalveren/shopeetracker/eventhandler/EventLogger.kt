/*
 * Takes tracking events (single actions, monitor batches, behaviour builders, realtime builders
 * and raw byte payloads), checks each against the per-type EventTypeStrategy in
 * EventTypeStrategyManager.dic, serialises it to a JSON or Base64 string, drops it if EventUtils
 * reports it oversize, and otherwise stores it in CacheManager and asks EventDispatch to act for
 * that type. The log* entry points hand the work to ExecutorsManager.dataService, while the sync*
 * ones run on the calling thread. Actions whose data is a v3 payload are converted by V3Formatter
 * into a UbtEventModel and take the behaviour-model path.
 */
package com.dalveren.shopeetracker.eventhandler

import android.text.TextUtils
import android.util.Base64
import com.dalveren.monitor.ExceptionMonitor
import com.dalveren.monitor.network.model.MonitorSource
import com.dalveren.monitor.network.model.MonitorUserAction
import com.dalveren.realtime.RealtimeUserBehaviorBuilder
import com.dalveren.realtime.RealtimeUserBehaviorModel
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.interfaces.SafeRunnableFactory
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.model.UserAction
import com.dalveren.shopeetracker.rcmd.RCMDHandler
import com.dalveren.shopeetracker.strategy.EventTypeStrategy
import com.dalveren.shopeetracker.strategy.EventTypeStrategyManager
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.ubt.model.UbtEventModel
import com.dalveren.ubt.model.UserBehaviorBuilder

internal object EventLogger {
    private const val TAG: String = "EventLogger"

    /**
     * Shared sink for single events: oversized strings are only logged and never cached, and
     * dispatch runs only after the cache add, so the dispatcher sees the new entry. The -1 in the
     * log message just marks a type with no strategy.
     */
    private fun handleJSONStringAndType(type: Int, json: String) {
        if (EventUtils.isOverSize(json, type)) {
            val singleMaxDataSize =
                (EventTypeStrategyManager.dic[type] as? EventTypeStrategy)?.singleMaxDataSize ?: -1
            ShopeeTracker.getInstance().handler?.info(
                "TrackingSDK handleJSONStringAndType $type " + json.toByteArray().size + " isOverSize " + singleMaxDataSize
            )
            Logger.warn("filter oversize $type" + json.toByteArray().size)
        } else {
            CacheManager.add(type, json)
            EventDispatch.dispatchStrategy(type)
        }
    }

    /**
     * A type with no strategy entry, or one that is not an EventTypeStrategy, counts as disabled.
     */
    private fun validateStrategy(type: Int): Boolean {
        return (EventTypeStrategyManager.dic[type] as? EventTypeStrategy)?.enable ?: false
    }

    private fun logActionInternal(action: UserAction) {
        if (!validateStrategy(action.type)) {
            ShopeeTracker.getInstance().handler?.info(
                "TrackingSDK logActionInternal disable ${action.type}"
            )
            return
        }

        val actionData = action.actionData
        if (TextUtils.isEmpty(actionData)) {
            ShopeeTracker.getInstance().handler?.info(
                "TrackingSDK logActionInternal actionData empty ${action.type}"
            )
            Logger.debug(TAG, "userAction or action data null,will not log action")
            return
        }

        // A v3 action is forwarded only if its JSON has a "type" field equal to "v3"; with no such
        // field it is dropped without any log line.
        if (EventUtils.isV3Event(action)) {
            val json = GsonUtils.fromStringWithoutCatch(actionData)
            val typeElement = json["type"] ?: return
            if (typeElement.asString != "v3") {
                ShopeeTracker.getInstance().handler?.info(
                    "TrackingSDK logActionInternal isV3Event but type != v3"
                )
                return
            }

            val model = V3Formatter.handle(json)
            // Goes through the model's own eventType strategy, not action.type's, so both
            // strategies must be enabled for a v3 event to be stored.
            logUserBehaviorModelInternal(model)
        } else {
            handleJSONStringAndType(action.type, actionData)
        }
    }

    /**
     * Monitor batches always use type 3; its strategy gates the whole list before any item is
     * checked.
     */
    private fun logActionInternal(userActions: List<MonitorUserAction>) {
        if (!validateStrategy(3)) return
        if (userActions.isEmpty()) {
            Logger.debug(TAG, "userActions is empty log action")
            return
        }

        val listData: MutableList<String> = ArrayList()
        for (userAction: MonitorUserAction in userActions) {
            val data = userAction.actionData
            // The size check returns from the method, so one oversized entry means nothing from
            // this list is cached or dispatched.
            if (EventUtils.isOverSize(data, 3)) {
                Logger.warn("filter oversize 3" + userAction.actionData.toByteArray().size)
                return
            }
            listData.add(data)
        }

        CacheManager.batchAdd(3, listData)
        // Passes the count rather than the type, unlike the single-event path.
        EventDispatch.dispatchBatchPerformance(listData.size)
    }

    private fun logRealtimeUserBehaviorModelInternal(model: RealtimeUserBehaviorModel) {
        if (!validateModel(model.operation)) return

        val json: String = GsonUtils.toJson(model, false)

        handleJSONStringAndType(7, json)
    }

    /**
     * Order matters: the event is cached first, then recommendation handling and the two
     * validation dispatches see it; any exception in those steps is reported under UBT_TO_DATABASE
     * and not rethrown.
     */
    private fun logUserBehaviorModelInternal(model: UbtEventModel) {
        if (!validateModel(model.operation)) {
            ShopeeTracker.getInstance().handler?.info(
                "TrackingSDK logUserBehaviorModelInternal operation isEmpty"
            )
            return
        }

        val strategy: EventTypeStrategy =
            (EventTypeStrategyManager.dic[model.eventType] as? EventTypeStrategy)
                ?: return

        if (!strategy.enable) return

        try {
            val json: String = GsonUtils.toJson(model, false)
            handleJSONStringAndType(model.eventType, json)
            RCMDHandler.handle(model)
            EventDispatch.dispatchReadValidate(model)
            EventDispatch.validate(model)
        } catch (e: Exception) {
            ExceptionMonitor.report(e, MonitorSource.UBT_TO_DATABASE)
        }
    }

    private fun validateModel(operation: String): Boolean {
        return operation.isNotEmpty()
    }

    /**
     * Errors never reach the caller; only type 2 failures are reported, others are dropped without
     * a trace.
     */
    fun syncLogAction(userAction: UserAction) {
        try {
            logActionInternal(userAction)
        } catch (e: Exception) {
            if (userAction.type == 2) {
                ExceptionMonitor.report(e, MonitorSource.DATA_TO_UBT)
            }
        }
    }

    fun syncLogAction(userActions: List<MonitorUserAction>) {
        logActionInternal(userActions)
    }

    /**
     * The builder is turned into a model only when the tracker is initialised, so calls before
     * initialisation are discarded rather than queued.
     */
    fun syncLogUserBehaviorBuilder(builder: UserBehaviorBuilder) {
        val runnable = Runnable {
            if (!ShopeeTracker.isInitialized()) return@Runnable

            logUserBehaviorModelInternal(UbtEventModel(builder))
        }
        val source = MonitorSource.DATA_TO_UBT
        // Failures are reported to the monitor instead of being thrown to the caller
        try {
            runnable.run()
        } catch (e: Exception) {
            ExceptionMonitor.report(e, source)
        }
    }

    /**
     * The size check applies to the Base64 text, which is about 4/3 of the raw size: 300 bytes
     * become 400 characters. Returns false for oversize data, otherwise whatever
     * CacheManager.syncAdd reports.
     */
    fun syncLogAPMS(data: ByteArray): Boolean {
        val encode = Base64.encodeToString(data, Base64.NO_WRAP)
        if (EventUtils.isOverSize(encode, 5)) {
            Logger.warn("filter oversize 5" + data.size)
            return false
        } else {
            val ret = CacheManager.syncAdd(5, encode)
            EventDispatch.dispatchStrategy(5)
            return ret
        }
    }

    fun logAction(userAction: UserAction) {
        // Unlike the realtime path, this runnable is not wrapped by SafeRunnableFactory;
        // syncLogAction catches its own exceptions instead.
        ExecutorsManager.dataService.execute(Runnable { syncLogAction(userAction) })
    }

    fun logRealtimeUserBehaviorBuilder(builder: RealtimeUserBehaviorBuilder) {
        val runnable = Runnable { logRealtimeUserBehaviorModelInternal(RealtimeUserBehaviorModel(builder)) }
        ExecutorsManager.dataService.execute(SafeRunnableFactory.create(runnable))
    }

    fun logUserBehaviorBuilder(builder: UserBehaviorBuilder) {
        ExecutorsManager.dataService
            .execute(Runnable { syncLogUserBehaviorBuilder(builder) })
    }
}
