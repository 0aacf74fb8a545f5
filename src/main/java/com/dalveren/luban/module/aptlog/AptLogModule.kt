/*
 * Gates and drives apt log uploads: each public entry point checks the upload toggle and a sample
 * decision, then hands work to AptLogTaskDispatcher, the app provider's uploadLog, or
 * AptLogBusiness events, mostly on the io dispatcher. logReportInit starts three background jobs:
 * a delayed re-upload of task keys kept in the "apt_log" preferences, a periodic config pull whose
 * tasks go to a LogTaskHandler, and a periodic retry of failed tasks. Tracking events are posted
 * alongside uploads, and a failure to post is logged without stopping the upload.
 */
package com.dalveren.luban.module.aptlog

import android.content.Context
import com.google.gson.Gson
import com.dalveren.luban.api.aptlog.AptLogFailureCallback
import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.AptLogTask
import com.dalveren.luban.api.aptlog.AptLogTaskListHandler
import com.dalveren.luban.api.aptlog.LogSource
import com.dalveren.luban.api.aptlog.TaskStatus
import com.dalveren.luban.api.aptlog.UploadCallback
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.utils.app.AppUtils
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.LazyUtils
import com.dalveren.luban.module.aptlog.business.AptLogBusiness
import com.dalveren.luban.module.aptlog.business.AptLogTaskDispatcher
import com.dalveren.luban.module.aptlog.business.AptLogUploadEvent
import com.dalveren.luban.module.aptlog.business.AptLogUtils
import com.dalveren.luban.module.aptlog.business.ExtraTrackEvent
import com.dalveren.luban.module.aptlog.business.FailedLogTaskRetrier
import com.dalveren.luban.module.aptlog.business.PushTaskEvent
import com.dalveren.luban.threads.LubanDispatchers
import com.dalveren.luban.threads.LubanThreads
import com.dalveren.luban.threads.RetryRunner
import com.dalveren.luban.threads.RetryTask
import com.dalveren.luban.threads.ScheduledTasks
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.io.File
import kotlinx.coroutines.launch

class AptLogModule : AptLogModuleApi {

    // Sampled once from the configured report rate
    private val hitLogReportSample by LazyUtils.lazy {
        // A missing config or rate counts as a hit. A rate of 100 or more always hits, and 0 or
        // less never does. Otherwise, for example, a rate of 30 hits when the draw from 0..99 is 0
        // to 29, so about 30% of instances report.
        CcmsConfig.logConfig()?.sampleRate?.let {
            it >= 100 || it > 0 && (0..99).random() < it
          } ?: true
    }
    /**
     * Used only by the pull poller, so every task the dispatcher delivers there is uploaded
     * without a callback.
     */
    private val logTaskHandler = LogTaskHandler()

    companion object {
        private const val TAG = "AptLogModule"
    }

    /**
     * Both checks must pass: first the global apmUploadLog toggle, then the sample decision fixed
     * on its first read.
     */
    private fun canReportLog(): Boolean {
        // Report Toggle was OFF
        if (!ThreadKitConfig.apmUploadLog) {
            LLog.i(TAG, "report log toggle is off, skip!")
            return false
        }
        // Hit sample
        if (!hitLogReportSample) {
            LLog.i(TAG,
                "not hit sample, log report sample rate is ${CcmsConfig.logConfig()?.sampleRate ?: 100}"
            )
            return false
        }
        return true
    }

    private fun tryPollPullConfig() {
        // TOGGLE was off
        if (!ThreadKitConfig.pollPullLogConfig) {
            LLog.d(TAG, "tryPollPullConfig, 'poll_pull_log_config' toggle is off, skip!")
            return
        }
        LubanThreads.launch(LubanDispatchers.io) {
            // Defaults to 300000 ms (five minutes) when the config or field is absent. The period
            // is floored at 10 s, so a configured 3000 ms becomes 10000 ms.
            val pullConfigInterval = CcmsConfig.logConfig()?.pullIntervalMillis?: 300 * 1000L
            var retryPeriod = pullConfigInterval
            if (retryPeriod < 10 * 1000L) {
                retryPeriod = 10 * 1000L
            }
            RetryRunner.run(
                RetryTask({
                    LLog.d(TAG, "try pull log config")
                    AptLogTaskDispatcher.dispatchTo(logTaskHandler)
                }, ThreadKitConfig.pollPullLogConfig, retryPeriod)
            )
        }
    }

    private fun tryPollUploadFailedFile() {
        // TOGGLE was off
        if (!ThreadKitConfig.pollRetryLogTask) {
            LLog.d(
                TAG, "tryPollUploadFailedFile, 'poll_retry_log_task' toggle is off, skip!"
            )
            return
        }
        LubanThreads.launch(LubanDispatchers.io) {
            // Same default and 10 s floor as the config pull period.
            val retryInterval = CcmsConfig.logConfig()?.retryIntervalMillis?: 300 * 1000L
            var retryPeriod = retryInterval
            if (retryPeriod < 10 * 1000L) {
                retryPeriod = 10 * 1000L
            }
            RetryRunner.run(
                RetryTask({
                    LLog.d(TAG, "retry failed apt log task")
                    FailedLogTaskRetrier.retry()
                }, ThreadKitConfig.pollRetryLogTask, retryPeriod)
            )
        }
    }

    /**
     * A null map pulls tasks from the dispatcher. Otherwise the map is a push payload whose
     * "custom_data" entry holds a JSON AptLogTask. Parse errors are swallowed by runCatching, and
     * an empty entry, a null result or a platform other than "apms" delivers nothing to handler.
     */
    override fun fetchLogTaskWithMap(customData: Map<String, String>?, handler: AptLogTaskListHandler) {
        if (!canReportLog()) {
            LLog.i(TAG, "fetchLogTaskWithMap failed")
            return
        }
        LubanThreads.launch(LubanDispatchers.io) {
            if (customData == null) {
                AptLogTaskDispatcher.dispatchTo(handler)
            } else {
                LLog.d(
                    "LogUploadHandler",
                    "handlePushTask, current Thread : ${Thread.currentThread().name}"
                )
                runCatching {
                    val data = customData["custom_data"]
                    if (!data.isNullOrEmpty()) {
                        val task = Gson().fromJson(data, AptLogTask::class.java)
                        if (task != null) {
                            if (customData.containsKey("custom_data") && "apms" == task.platform) {
                                task.source = LogSource.PUSH
                                task.status = TaskStatus.FETCHED
                                try {
                                    // The event post is best effort: a throw is logged and the
                                    // task still reaches handler.
                                    AptLogBusiness.post(PushTaskEvent(task))
                                } catch (t: Throwable) {
                                    LLog.e("AptLogTracker", "onPushReceived, err msg: ${t.message}")
                                }
                                handler.onTasks(listOf(task))
                            } else {
                                LLog.d("LogUploadHandler", "not apt log notification")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sources that are not apm skip the toggle and config sample. Every source then faces its own
     * threshold sample with the same formula; for example, a threshold of 25 passes when the draw
     * from 0..99 is below 25. Each rejection calls onFailed.
     */
    override fun handleLogTask(
        source: LogSource,
        threshold: Int,
        extra: Map<String, String>?,
        callback: AptLogFailureCallback?,
    ) {
        // handle from apm inner business, toggle Off
        if (source.isApmSource() && !canReportLog()) {
            LLog.i(
                TAG,
                "source ${source.name} is from apm inner business, toggle 'apmUploadLog' is off"
            )
            callback?.onFailed()
            return
        }

        if (!(threshold >= 100 || threshold > 0 && (0..99).random() < threshold)) {
            LLog.d(
                TAG,
                "handleLogTask not hit sample rate, $threshold for ${source.name}"
            )
            callback?.onFailed()
            return
        }

        val task = AptLogTask.create()
        task.source = source
        task.status = TaskStatus.CREATED
        task.customData = extra
        try {
            LLog.d("AptLogUtils","before upload, task: $task")
            // An empty key is not saved. Any throw here or in uploadLog is only logged, and
            // callback gets no onFailed from this method.
            AptLogUtils.buildUploadKey(task).also {
                if (it.isNotEmpty()) {
                    AptLogUtils.saveUploadKey(key = it)
                }
            }
            AppUtils.getProvider()?.uploadLog(task, callback)
        } catch (t: Throwable) {
            LLog.e("AptLogUtils", "err: ${t.stackTraceToString()}")
        }
    }

    override fun logReportInit() {
        // The re-upload runs 10 s after scheduling, so in practice the two pollers are launched
        // first.
        retryFailedLogTask()
        tryPollPullConfig()
        tryPollUploadFailedFile()
    }

    private fun retryFailedLogTask() {
        // Re-upload the log tasks whose keys were saved under "upload_key_set"
        ScheduledTasks.schedule(LubanDispatchers.io, 10 * 1000L) {
            LLog.d("AptLogUtils", "checkUploadAptLog")
            try {
                // The flag stops a second pass while one is running, and the finally block clears
                // it on every exit.
                if (!AptLogUtils.isCheckingUpload) {
                    AptLogUtils.isCheckingUpload = true
                    val context = AppContext.context
                    if (context != null) {
                        val sp = context.getSharedPreferences("apt_log", Context.MODE_PRIVATE)
                        val keySet = sp.getStringSet("upload_key_set", HashSet<String>()) ?: HashSet()
                        for (key in keySet) {
                            // Keys must be "SOURCE:uuid" with exactly one colon. For example,
                            // "PUSH:abc" re-uploads a PUSH task with event_uuid abc, while "a:b:c"
                            // is skipped.
                            val parts = key.split(":")
                            val task = if (parts.size != 2) {
                                null
                            } else {
                                // A key with an unknown source name is skipped, and it is dropped
                                // when the set is cleared.
                                val uploadSource = runCatching { LogSource.valueOf(parts[0]) }.getOrNull() ?: continue
                                val eventData = LinkedHashMap<String, String>()
                                eventData["event_uuid"] = parts[1]
                                AptLogTask.create().also {
                                    it.source = uploadSource
                                    it.status = TaskStatus.CREATED
                                    it.customData = eventData
                                }
                            } ?: continue
                            LLog.d(
                                "AptLogUtils",
                                "call uploadLog , source:${task.source}, eventId: ${task.customData?.get("event_uuid")}"
                            )
                            // Re-uploads pass no callback, so their outcome is not tracked here.
                            AppUtils.getProvider()?.uploadLog(task, null)
                        }
                        // The whole set is emptied after one pass, including skipped keys and
                        // whether or not the uploads succeed.
                        sp.edit().putStringSet("upload_key_set", HashSet()).apply()
                    }
                }
            } catch (t: Throwable) {
                LLog.e("AptLogUtils", "checkIfUploadAptLog, err: ${t.message}")
            } finally {
                AptLogUtils.isCheckingUpload = false
            }
        }
    }

    /**
     * Wraps the arguments in an ExtraTrackEvent. A posting failure is logged with its stack trace
     * and never thrown to the caller.
     */
    override fun reportLogTrackerInfoWithTrackType(
        trackType: String,
        stage: String,
        traceId: String,
        stageInfo: String,
        errorInfo: String,
        sourceBusiness: Int
    ) {
        LLog.d("AptLogTracker",
            "reportExtraTrackEvent, trackType: $trackType, stage:$stage, traceId:$traceId")
        try {
            ExtraTrackEvent(trackType, stage, traceId, stageInfo, errorInfo, sourceBusiness).also {
                AptLogBusiness.post(it)
            }
        } catch (t: Throwable) {
            LLog.e("AptLogTracker", "reportExtraTrackEvent, err msg: ${t.stackTraceToString()}")
        }
    }

    override fun uploadLogsWithFilePath(
        files: List<File>,
        task: AptLogTask,
        callback: UploadCallback,
    ) {
        if (!canReportLog()) {
            LLog.i(TAG, "uploadLogsWithFilePath failed")
            // Every file is reported as false so the callback still fires; for example, files [a,
            // b] give {a=false, b=false}.
            val resultMap = files.associateWithTo(LinkedHashMap()) { false }
            callback.onFinished(resultMap)
            return
        }
        try {
            val uuidKey = AptLogBusiness.buildFileKey(task, files)
            var errorCode = 0
            // A status at or after FAILED in TaskStatus order, or an empty file list, marks the
            // event with UNKNOWN_ERROR. Statuses other than FAILED, CANCELED and EXPIRED leave the
            // message empty.
            if (task.status >= TaskStatus.FAILED || files.isEmpty()) {
                errorCode = AptLogBusiness.ErrorCode.UNKNOWN_ERROR.code
            }

            val errorMsg = when(task.status) {
                TaskStatus.FAILED-> "task failed"
                TaskStatus.CANCELED -> "task canceled"
                TaskStatus.EXPIRED -> "task expired"
                else -> ""
            }
            AptLogUploadEvent(task, uuidKey, errorMsg, errorCode).also {
                AptLogBusiness.post(it)
            }
        } catch (t: Throwable) {
            LLog.e("AptLogTracker", "onAptCallback, err msg: ${t.stackTraceToString()}")
        }

        // The upload is launched even when building or posting the event threw.
        LubanThreads.launch(LubanDispatchers.io) {
            AptLogTaskDispatcher.uploadLogs(files, task, callback)
        }
    }

}
