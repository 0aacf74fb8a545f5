package com.ixbevo.cybereye

/** Stand-in for the ShopeePay SDK's metric recorder CyberEye (outside payment SDK, no registry): its settings. */
class CyberEyeConfig(
    val batchMaxRecord: Int,
    val exportTimeInterval: Int,
    val recordEnable: Boolean,
    val exportEnabled: Boolean,
    val networkConnectTime: Int,
    val maxDurationTime: Int,
    val reportUrl: String
)
