package com.dalveren.luban.common.constant

/** The device's network as the APM records report it. */
enum class NetworkStatus(val statusValue: Int) {
    NETWORK_STATUS_NONE(0),
    NETWORK_STATUS_WIFI(1),
    NETWORK_STATUS_MOBILE(2),
    NETWORK_STATUS_VPN(3)
}
