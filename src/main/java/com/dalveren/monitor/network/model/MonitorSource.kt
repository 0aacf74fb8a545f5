package com.dalveren.monitor.network.model

/**
 * Where in the tracker's pipeline an exception happened.
 */
enum class MonitorSource {
    DATA_TO_UBT,
    UBT_TO_DATABASE,
    DATABASE_TO_BODY,
    SEND_DATA,
    QueryAFProps,
    QueryGoogleReferrer;

    /** The name a performance record carries for its source. */
    val value: String get() = name
}
