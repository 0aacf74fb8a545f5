package com.dalveren.monitor.network.model

/**
 * Where in the tracker's pipeline an exception happened.
 */
enum class MonitorSource {
    DATABASE_TO_BODY,
    SEND_DATA
}
