package com.dalveren.sz.mediasdk.bridge.internal

import android.app.Activity
import com.dalveren.web.sdk.bridge.internal.WebBridgeModule

/**
 * A web-bridge module of the media SDK, bound to the activity that shows the page. The first
 * commit holds none of its calls.
 */
class FourthWebBridgeModule(private val activity: Activity) : WebBridgeModule<Any, Any>()
