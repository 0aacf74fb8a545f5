package com.dalveren.sz.luckyvideo.nativeplayer

/**
 * The one place feed preloads are asked for: each load is kept with its source, the latest
 * first; no preload is asked for twice while it waits.
 */
class PreloadCenter private constructor() {
    val pending: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    fun load(source: String, isBoot: Boolean) {
        val key = if (isBoot) "$source:boot" else source
        if (!pending.contains(key)) pending.add(0, key)
    }

    companion object {
        @JvmStatic
        val instance = PreloadCenter()
    }
}
