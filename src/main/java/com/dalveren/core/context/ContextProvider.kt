package com.dalveren.core.context

/** Finds a core context that was made, by its name and description. */
interface ContextProvider {
    fun findContext(name: String, description: String): BaseContext?
}
