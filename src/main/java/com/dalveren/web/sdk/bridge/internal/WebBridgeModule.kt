package com.dalveren.web.sdk.bridge.internal

/**
 * A module a web page calls through the web bridge, taking a request of type [Req] and answering
 * with a [Res].
 */
abstract class WebBridgeModule<Req, Res>
