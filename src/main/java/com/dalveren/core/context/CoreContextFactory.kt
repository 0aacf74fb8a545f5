package com.dalveren.core.context

class CoreContextFactory {
    fun create(name: String, description: String): CoreContext = CoreContext(name, description)
}
