package com.dalveren.base

/** A plug-in's provider: the app's feature provider under the name the plug-ins use. */
typealias BasePlugin = BaseAppProvider
