/*
 * Makes CoreContexts and keeps each under "name/description" so findContext can return it;
 * creating the same pair again replaces the earlier one.
 */
package com.dalveren.core.context

class CoreContextFactory : ContextProvider {
    private val contexts = java.util.concurrent.ConcurrentHashMap<String, CoreContext>()

    fun create(name: String, description: String): CoreContext =
        CoreContext(name, description).also { contexts["$name/$description"] = it }

    override fun findContext(name: String, description: String): BaseContext? = contexts["$name/$description"]
}
