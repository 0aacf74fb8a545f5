/*
 * Trims by the recorded snapshot's timestamp, not the clock, and always keeps the newest snapshot.
 */
package com.dalveren.luban.module.power.business.monitor.util

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.cpu.data.CpuSnapshot
import java.util.ArrayDeque

/** Keeps the CPU snapshots of the last cpuMonitor.maxDurationForHistory milliseconds. */
object CpuSnapshotRecorder {
    val snapshots = ArrayDeque<CpuSnapshot>()

    fun record(snapshot: CpuSnapshot) {
        synchronized(snapshots) {
            snapshots.addLast(snapshot)
            val oldest = snapshot.timestamp - CcmsApmConfig.powerMonitor.cpuMonitor.maxDurationForHistory
            // E.g. a history of 60000 and a new snapshot at 100000 drop snapshots before 40000;
            // size > 1 keeps the one just added.
            while (snapshots.size > 1 && snapshots.peekFirst()!!.timestamp < oldest) snapshots.removeFirst()
        }
    }
}
