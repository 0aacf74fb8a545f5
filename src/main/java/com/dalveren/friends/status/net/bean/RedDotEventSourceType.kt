package com.dalveren.friends.status.net.bean

/**
 * 获取状态气泡信息请求场景 source_type
 */
enum class RedDotEventSourceType(
    val value: Int
) {
    /**
     * The server reads value as source_type, so renumbering breaks requests.
     */
    PushNotify(0),//从push点进来
    ColdStart(1),//冷启
    WarmStart(2),//热启
    RnActivate(3),
    NextPrepare(4)
}
