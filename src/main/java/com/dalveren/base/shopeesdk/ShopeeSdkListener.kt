package com.dalveren.base.shopeesdk

/** A provider told once the app's SDK modules are handed in, under the name the player plug-ins use. */
interface ShopeeSdkListener : ShopeeSdkInitCallback
