package com.dalveren.sz.bizcommon.metrics.performance.jank

/** The jank monitor's config from the module storage; absent fields keep their defaults. */
class JankStatsConfig {
    var enable: Boolean = false
}
