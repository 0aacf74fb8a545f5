package com.dalveren.base.shopeesdk

/** A plug-in told once the app's SDK modules are handed in, under the name the video module uses. */
typealias ShopeeSdkLifecycle = ShopeeSdkInitCallback
