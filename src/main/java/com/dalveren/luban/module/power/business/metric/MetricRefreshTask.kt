package com.dalveren.luban.module.power.business.metric

import com.dalveren.luban.module.power.business.monitor.DeviceStatMonitor

/** Drops the device stats beyond the kept history. */
object MetricRefreshTask : Runnable {
    override fun run() {
        DeviceStatMonitor.trimStatQueue()
    }
}
