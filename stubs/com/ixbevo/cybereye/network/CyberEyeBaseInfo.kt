package com.ixbevo.cybereye.network

/** Stand-in for the ShopeePay SDK's metric recorder CyberEye (outside payment SDK, no registry): what each report tells of the app. */
class CyberEyeBaseInfo(
    val userId: String,
    val region: String,
    val env: String,
    val platform: String,
    val appName: String,
    val appVersion: String,
    val sdkVersion: String,
    val deviceId: String
)
