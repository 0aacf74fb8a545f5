package com.dalveren.sz.luckyvideo.common.monitor.tracking.bean

/** The FPS monitor's config from the module storage; absent fields keep their defaults. */
class FpsPerformanceConfig {
    var enable: Boolean = false
}
