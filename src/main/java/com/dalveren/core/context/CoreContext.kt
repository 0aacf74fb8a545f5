package com.dalveren.core.context

/**
 * A named context of the core libraries: what a module (such as the app) is called and described as.
 */
class CoreContext(val name: String, val description: String) : BaseContext(name)
