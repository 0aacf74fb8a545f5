package com.dalveren.web.sdk.bridge.internal

/**
 * A module a web page calls through the web bridge, taking a request of type [Req] and answering
 * with a [Res].
 */
abstract class WebBridgeModule<Req, Res> {
    /** The name the page calls the module by. */
    open fun getModuleName(): String = javaClass.simpleName

    /** Takes the page's call, its request as JSON; a module that handles no call ignores it. */
    open fun onBridgeCalled(request: String?) {}
}
