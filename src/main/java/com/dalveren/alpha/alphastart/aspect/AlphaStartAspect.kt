package com.dalveren.alpha.alphastart.aspect

/** Marks points of the launch: trace ends the launch trace of that name where method reaches it. */
object AlphaStartAspect {
    @JvmStatic
    fun trace(name: String, method: String, extra: Any?, tag: Any?) {
        ShopeeTrace.endTrace(name, method)
    }
}
