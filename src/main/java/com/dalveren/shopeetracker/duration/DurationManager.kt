/*
 * Measures how long a page and the sections shown on it stay visible, using
 * SystemClock.elapsedRealtime, and reports each measurement as a user behavior event. Each public
 * track or lifecycle method reads the clock (and sometimes the foreground flag) on the calling
 * thread, then queues a runnable through executeOnService, and those runnables are what change
 * pageId, pageModel and sectionMap. Starting a new page first logs and clears every open duration.
 * Section show and hidden events resume and pause counters keyed by a uid that includes the
 * current page id. Going to background folds running time into each model and caches it, and
 * firstTimeLaunchApp later reports cached durations as relaunch events and deletes them.
 */
package com.dalveren.shopeetracker.duration

import android.os.SystemClock
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.duration.model.DurationDatabaseModel
import com.dalveren.shopeetracker.duration.model.DurationModel
import com.dalveren.shopeetracker.duration.model.PageEndModel
import com.dalveren.shopeetracker.duration.model.PageStartModel
import com.dalveren.shopeetracker.duration.model.PageUpdateModel
import com.dalveren.shopeetracker.duration.model.SectionHiddenModel
import com.dalveren.shopeetracker.duration.model.SectionShowModel
import com.dalveren.shopeetracker.eventhandler.CacheManager
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.ubt.model.UserBehaviorBuilder
import java.util.concurrent.ScheduledExecutorService

internal object DurationManager {

    /**
     * Caps distinct section entries per page; once the map holds 50, a show for a new uid is
     * rejected, while sections already in the map can still resume.
     */
    private const val sectionMaxCount = 50
    private const val TAG = "TRACK_DURATION"
    /**
     * Id of the page last started. It is set even when the page does not report, because section
     * tracking only compares against this id.
     */
    private var pageId: String? = null
    /**
     * Null when no page has started or the started page had shouldReport false; runTrackPageUpdate
     * relies on that null to refuse updates.
     */
    private var pageModel: DurationModel? = null
    /**
     * Keyed by generateSectionUid, so a show and a later hidden for the same section land on one
     * entry.
     */
    private var sectionMap: MutableMap<String, DurationModel> = mutableMapOf()

    // Posts the task through the ANR guard handler when it is available, otherwise runs it on the
    // global executor or the given service; failures are reported to APM.
    @JvmStatic
    fun executeOnService(service: ScheduledExecutorService?, runnable: Runnable?) {
        if (AnrLooperThread.isHandlerReady() && AnrLooperThread.isThreadAlive()) {
            try {
                AnrLooperThread.handler.post(AnrExecutionPolicy.AnrPostRunnable(service, runnable))
            } catch (e: Throwable) {
                e.message
                try {
                    // Reached only when posting to the ANR handler throws; the task then runs
                    // directly on an executor instead.
                    if (AnrExecutionPolicy.shouldUseGlobal(runnable, service)) {
                        GlobalExecutors.executor.execute(runnable)
                    } else {
                        // A null service here throws, and the catch below logs that to APM instead
                        // of propagating it.
                        service!!.execute(runnable)
                    }
                } catch (e1: Throwable) {
                    ApmLogger.getLogger().logException(e1)
                }
            }
        } else {
            try {
                if (AnrExecutionPolicy.shouldUseGlobal(runnable, service)) {
                    GlobalExecutors.executor.execute(runnable)
                } else {
                    service!!.execute(runnable)
                }
            } catch (e: Throwable) {
                ApmLogger.getLogger().logException(e)
            }
        }
    }

    /**
     * Logs the page and every section, then clears memory and deletes their cached copies by uid.
     * With isForeground false, running models are logged without adding more time, since
     * enterBackground already counted up to the background moment. Example: startTime 1000,
     * background at 4000 adds 3000, and a page end while still in background logs 3000.
     */
    private fun endAll(currentTime: Long, isForeground: Boolean = true) {
        val uids = mutableSetOf<String>()
        pageModel?.let {
            uids.add(it.uid)
            log(it, currentTime, isForeground)
        }
        sectionMap.forEach {
            uids.add(it.value.uid)
            log(it.value, currentTime, isForeground)
        }
        clear()
        CacheManager.removeDurationByUIds(uids)
    }

    /**
     * Adds running time but does not set isPause, so enterForeground can restart the clock and the
     * background gap is not counted. The cache write lets firstTimeLaunchApp report this value on
     * a later launch.
     */
    private fun enterBackground(duration: DurationModel, elapsedRealtime: Long) {
        if (!duration.isPause) {
            duration.durationTime += elapsedRealtime - duration.startTime
        }
        CacheManager.addOrUpdate(duration)
    }

    private fun enterForeground(duration: DurationModel, currentTime: Long) {
        if (!duration.isPause) {
            duration.startTime = currentTime
        }
    }

    /**
     * Null pageId, targetType and targetTypeExt become empty text; this must build exactly the
     * same string as the SectionShowModel overload, or hidden events will not find the entry a
     * show created.
     */
    private fun generateSectionUid(sectionModel: SectionHiddenModel): String {
        return "pageID: ${pageId.orEmpty()}-trackerId: ${sectionModel.trackerId}-positionId: ${sectionModel.positionId}-targetType: ${sectionModel.targetType.orEmpty()}-targetTypeExt: ${sectionModel.targetTypeExt.orEmpty()}"
    }

    private fun generateSectionUid(sectionModel: SectionShowModel): String {
        return "pageID: ${pageId.orEmpty()}-trackerId: ${sectionModel.trackerId}-positionId: ${sectionModel.positionId}-targetType: ${sectionModel.targetType.orEmpty()}-targetTypeExt: ${sectionModel.targetTypeExt.orEmpty()}"
    }

    /**
     * Pausing first closes the running interval, so the logged durationTime includes time up to
     * currentTime.
     */
    private fun log(duration: DurationModel, currentTime: Long, isForeground: Boolean) {
        if (!duration.isPause && isForeground) {
            pause(duration, currentTime)
        }
        log(duration)
    }

    /**
     * Type 0 is the page model, logged as stay_view; every other type is a section, logged as
     * stay_impression.
     */
    private fun log(duration: DurationModel, isRelaunch: Boolean = false) {
        val operation = if (duration.type == 0) {
            "stay_view"
        } else {
            "stay_impression"
        }
        // toMutableMap copies the properties, so adding duration and is_relaunch does not change
        // the model's own map. Example: {a=1} with durationTime 3000 is sent as {a=1,
        // duration=3000}.
        val targetProperty = duration.databaseModel.targetProperty?.toMutableMap()
            ?: mutableMapOf()
        targetProperty["duration"] = duration.durationTime
        if (isRelaunch) {
            targetProperty["is_relaunch"] = true
        }
        val dataSource = EventDataSource().apply {
            this.operation = operation
            position_id = duration.databaseModel.positionId
            tracker_id = duration.databaseModel.trackerId
            target_type = duration.databaseModel.targetType
            target_type_ext = duration.databaseModel.targetTypeExt
            target_property = targetProperty
            target_property_ext = duration.databaseModel.targetPropertyExt
        }
        Logger.debug(TAG, "Duration Log: dataSource = $dataSource")
        val builder = UserBehaviorBuilder()
        builder.addDataSource(dataSource)
        EventLogger.syncLogUserBehaviorBuilder(builder)
    }

    /**
     * Adds the interval since startTime, for example startTime 1000 and pause at 2500 adds 1500.
     * The early return keeps a repeated pause from counting the same interval twice.
     */
    private fun pause(duration: DurationModel, elapsedRealtime: Long) {
        if (duration.isPause) {
            return
        }
        duration.isPause = true
        duration.durationTime += (elapsedRealtime - duration.startTime)
    }

    /**
     * Only restarts the clock; durationTime keeps what was gathered before the pause, so time
     * accumulates over several show and hide cycles.
     */
    private fun resume(duration: DurationModel, currentTime: Long) {
        if (!duration.isPause) {
            return
        }
        duration.isPause = false
        duration.startTime = currentTime
    }

    /**
     * Empties memory only; cached durations stay until endAll or firstTimeLaunchApp removes them.
     */
    fun clear() {
        sectionMap.clear()
        pageId = null
        pageModel = null
    }

    /**
     * Each cached duration is logged with its stored durationTime and is_relaunch set, then all of
     * them are removed in one call.
     */
    fun firstTimeLaunchApp(elapsedRealtime: Long) {
        CacheManager.queryAllDuration(elapsedRealtime) { duration ->
            executeOnService(ExecutorsManager.dataService, Runnable {
                val uids = mutableSetOf<String>()
                duration.forEach {
                    uids.add(it.uid)
                    log(it, true)
                }
                CacheManager.removeDurationByUIds(uids)
            })
        }
    }

    fun enterBackground() {
        // The time is read before queuing, so any delay in the executor does not shift the
        // measured moment.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        Logger.debug(TAG, "enterBackground: current elapsedRealtime $elapsedRealtime")
        executeOnService(ExecutorsManager.dataService, Runnable { runEnterBackground(elapsedRealtime) })
    }

    fun enterForeground() {
        val currentTime = SystemClock.elapsedRealtime()
        Logger.debug(TAG, "enterForeground: current elapsedRealtime $currentTime")
        executeOnService(ExecutorsManager.dataService, Runnable { runEnterForeground(currentTime) })
    }

    fun trackPageEnd(model: PageEndModel) {
        if (model.pageId.isEmpty()) {
            Logger.error("Page Id should not be empty")
            return
        }
        val currentTime = SystemClock.elapsedRealtime()
        // Foreground state is read now, not when the task runs, so it matches the captured time.
        val isForeground = ShopeeTracker.getInstance().isForeground()
        executeOnService(
                ExecutorsManager.dataService,
                Runnable { runTrackPageEnd(model, currentTime, isForeground) }
        )
    }

    fun trackPageStart(model: PageStartModel) {
        // Shows are rejected in background because a new counter would start running with no
        // visible page.
        if (!ShopeeTracker.getInstance().isForeground()) {
            Logger.error("Don't use this function in background")
            return
        }
        if (model.pageId.isEmpty()) {
            Logger.error("Page Id should not be empty")
            return
        }
        val elapsedRealtime = SystemClock.elapsedRealtime()
        executeOnService(
                ExecutorsManager.dataService,
                Runnable { runTrackPageStart(model, elapsedRealtime) }
        )
    }

    /**
     * No time is captured, because an update only replaces properties and never changes counters.
     */
    fun trackPageUpdate(model: PageUpdateModel) {
        if (model.pageId.isEmpty()) {
            Logger.error("Page Id should not be empty")
            return
        }
        executeOnService(
                ExecutorsManager.dataService,
                Runnable { runTrackPageUpdate(model) }
        )
    }

    fun trackSectionHidden(model: SectionHiddenModel) {
        if (model.pageId.isEmpty()) {
            Logger.error("Page Id should not be empty")
            return
        }
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Hidden is allowed in background, unlike show, and takes a separate path that does not
        // add time.
        val isForeground = ShopeeTracker.getInstance().isForeground()
        executeOnService(
                ExecutorsManager.dataService,
                Runnable {
                    if (isForeground) {
                        runTrackSectionHidden(model, elapsedRealtime)
                    } else {
                        runTrackSectionHiddenInBackground(model)
                    }
                }
        )
    }

    fun trackSectionShow(model: SectionShowModel) {
        if (!ShopeeTracker.getInstance().isForeground()) {
            Logger.error("Don't use this function in background")
            return
        }
        if (model.pageId.isEmpty()) {
            Logger.error("Page Id should not be empty")
            return
        }
        val elapsedRealtime = SystemClock.elapsedRealtime()
        executeOnService(
                ExecutorsManager.dataService,
                Runnable { runTrackSectionShow(model, elapsedRealtime) }
        )
    }

    /**
     * Sections and the page use the same background rule, whether running or paused.
     */
    private fun runEnterBackground(currentTime: Long) {
        pageModel?.let {
            enterBackground(it, currentTime)
        }
        sectionMap.forEach {
            enterBackground(it.value, currentTime)
        }
    }

    /**
     * Paused models keep their old startTime, because resume sets it when they are shown again.
     */
    private fun runEnterForeground(currentTime: Long) {
        pageModel?.let {
            enterForeground(it, currentTime)
        }
        sectionMap.forEach {
            enterForeground(it.value, currentTime)
        }
    }

    private fun runTrackPageEnd(
        pageModel: PageEndModel,
        elapsedRealtime: Long,
        isForeground: Boolean
    ) {
        // An end for any page other than the current one is ignored, so a late end from an earlier
        // page cannot close the new page.
        if (pageModel.pageId != pageId) {
            Logger.error("Can only end same page id from page start")
            return
        }
        Logger.debug(
                TAG,
                "trackPageEnd: current elapsedRealtime $elapsedRealtime, model = $pageModel"
        )
        endAll(elapsedRealtime, isForeground)
    }

    private fun runTrackPageStart(pageModel: PageStartModel, currentTime: Long) {
        // A repeated start of the same page is ignored, so its running duration is not cut short
        // and restarted.
        if (pageModel.pageId == pageId) {
            Logger.error("Page ID is same as previous page id")
            return
        }
        Logger.debug(
                TAG,
                "trackPageStart: current elapsedRealtime $currentTime, model = $pageModel"
        )
        // Runs before pageId changes, so the previous page's sections are logged and removed under
        // their old uids.
        endAll(currentTime)
        pageId = pageModel.pageId
        // With shouldReport false the page id is still recorded, so sections on it are tracked,
        // but no page duration is kept.
        if (!pageModel.shouldReport) {
            return
        }
        val model = DurationDatabaseModel(
                positionId = pageModel.positionId,
                trackerId = pageModel.trackerId,
                targetType = pageModel.targetType,
                targetTypeExt = pageModel.targetTypeExt,
                targetProperty = pageModel.targetProperty,
                targetPropertyExt = pageModel.targetPropertyExt
        )
        // The page's uid is its pageId, which is also how its cached copy is removed.
        this.pageModel = DurationModel(
                type = 0,
                uid = pageModel.pageId,
                databaseModel = model,
                startTime = currentTime
        )
    }

    private fun runTrackPageUpdate(pageModel: PageUpdateModel) {
        if (pageModel.pageId != pageId) {
            Logger.error("Only update same page id from page start")
            return
        }
        if (this.pageModel == null) {
            Logger.error("Can not update data which should report is false")
            return
        }
        Logger.debug(TAG, "trackPageUpdate:  model = $pageModel")
        // The maps are replaced wholesale, not merged, so keys missing from the update are dropped
        // from the next report.
        this.pageModel?.databaseModel?.targetProperty = pageModel.targetProperty
        this.pageModel?.databaseModel?.targetPropertyExt = pageModel.targetPropertyExt
    }

    private fun runTrackSectionHidden(sectionHiddenModel: SectionHiddenModel, elapsedRealtime: Long) {
        // Hidden events for another page return silently, because that page's sections were
        // already logged when it ended.
        if (sectionHiddenModel.pageId != pageId) {
            return
        }
        Logger.debug(
                TAG,
                "trackSectionHidden: current elapsedRealtime $elapsedRealtime, model = $sectionHiddenModel"
        )
        val uid = generateSectionUid(sectionHiddenModel)
        sectionMap[uid]?.let {
            pause(it, elapsedRealtime)
        }
    }

    // The running time up to the background moment was already added by enterBackground.
    private fun runTrackSectionHiddenInBackground(sectionHiddenModel: SectionHiddenModel) {
        if (sectionHiddenModel.pageId != pageId) {
            return
        }
        // Once isPause is set, enterForeground leaves startTime alone, so the hidden section stops
        // gaining time until it is shown again.
        sectionMap[generateSectionUid(sectionHiddenModel)]?.isPause = true
    }

    private fun runTrackSectionShow(sectionModel: SectionShowModel, elapsedRealtime: Long) {
        if (sectionModel.pageId != pageId) {
            Logger.error("Page Id should be as same as current page id")
            return
        }
        Logger.debug(
                TAG,
                "trackSectionShow: current elapsedRealtime $elapsedRealtime, model = $sectionModel"
        )
        val uid = generateSectionUid(sectionModel)
        // If the section is already running, resume returns early, so a duplicate show does not
        // reset startTime and lose time.
        if (sectionMap[uid] != null) {
            resume(sectionMap[uid]!!, elapsedRealtime)
        } else {
            if (sectionMap.count() >= sectionMaxCount) {
                Logger.error("Section count max less than $sectionMaxCount")
                return
            }
            val model = DurationDatabaseModel(
                    positionId = sectionModel.positionId,
                    trackerId = sectionModel.trackerId,
                    targetType = sectionModel.targetType,
                    targetTypeExt = sectionModel.targetTypeExt,
                    targetProperty = sectionModel.targetProperty,
                    targetPropertyExt = sectionModel.targetPropertyExt
            )
            // Type 1 marks a section for log, and the new counter starts running at the show time.
            sectionMap[uid] = DurationModel(
                    type = 1,
                    uid = uid,
                    databaseModel = model,
                    startTime = elapsedRealtime
            )
        }
    }
}
