package com.dalveren.luban.module.looper.business

/** The looper monitor's settings that the native input and message monitors are installed with (ms unless named). */
object LooperConfig {
    var queueMaxDepth = 20
    var queueReportInterval = 60_000L
    var nativeLagThreshold = 300L
    var enableLagCheck = true
    var enablePollEventStuckCheck = true
    var enablePollEventSleepCheck = true
    var enableHandlerJamCheck = true
    var enablePollEventWakeUpCheck = true
    var nativeCheckMaxPeriod = 10
    var lagThreshold = 300L
    var pollEventStuckTime = 2_000L
    var pollEventBeLongToSleepTime = 5_000L
    var handlerJamTime = 2_000L
    var pollEventWakeUpToHandleTime = 500L
}
