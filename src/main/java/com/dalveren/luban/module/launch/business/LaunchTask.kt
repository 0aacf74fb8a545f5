package com.dalveren.luban.module.launch.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.launch.data.LaunchInfo
import com.dalveren.luban.module.launch.data.LaunchPbInfo
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.report.reporter_pb.SampleRateType
import kotlinx.coroutines.delay
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The launch task: once the launch has run for the config's launching duration (ms) it reports the
 * launch (report source 0) through PbReporter, drawn under the config's sample rate (percent);
 * report(diff, true) reports at once with the caller's source. A launch is reported once.
 */
internal class LaunchTask(
    private val executor: Executor,
    private val config: CcmsApmConfig.LaunchMonitor
) : Task("LAUNCH") {
    private val reported = AtomicBoolean(false)

    override suspend fun run() {
        if (config.launchingDuration <= 0) return
        delay(config.launchingDuration)
        report(0, false)
    }

    /** Sends on the caller's thread when [immediately], else from the launch executor. */
    fun report(diff: Int, immediately: Boolean) {
        if (!reported.compareAndSet(false, true)) return
        val info = LaunchInfo().apply { reportSource = diff }
        val send = Runnable {
            PbReporter.report(LaunchPbInfo(info), true, config.sampleRate, SampleRateType.HUNDRED_PERCENT_SYSTEM)
        }
        if (immediately) send.run() else executor.execute(send)
    }
}
