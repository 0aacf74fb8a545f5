package com.dalveren.app.dre.instantmodule.network

/** The networking module's switches; tagCoreContext tags each request with the DRE core context. */
object NetworkFlags {
    val tagCoreContext = Flag(false)

    class Flag(@Volatile var value: Boolean)
}
