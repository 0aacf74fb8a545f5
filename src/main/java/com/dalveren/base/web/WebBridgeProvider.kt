package com.dalveren.base.web

/** A plug-in that hands web-bridge packages to a web page's host, under the name the plug-ins use. */
typealias WebBridgeProvider = WebBridgePackageProvider
