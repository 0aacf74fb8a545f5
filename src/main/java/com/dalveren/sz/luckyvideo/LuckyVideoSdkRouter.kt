package com.dalveren.sz.luckyvideo

import android.app.Application
import com.dalveren.sdk.routing.SdkRouter

/** The router of the short-video pages that the app's SDK is handed. */
class LuckyVideoSdkRouter(val application: Application) : SdkRouter
