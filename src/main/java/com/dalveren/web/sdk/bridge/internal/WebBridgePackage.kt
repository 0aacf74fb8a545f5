package com.dalveren.web.sdk.bridge.internal

/**
 * A set of web-bridge modules that a web page's host installs.
 */
abstract class WebBridgePackage {
    abstract fun getModules(): List<WebBridgeModule<*, *>>
}
