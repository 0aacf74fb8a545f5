package com.dalveren.web.sdk.bridge.protocol.externallink

/** A link a page opens outside the app. */
class OpenExternalLinkRequest(val url: String? = null)
