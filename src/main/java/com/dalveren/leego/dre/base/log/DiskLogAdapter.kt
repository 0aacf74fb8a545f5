package com.dalveren.leego.dre.base.log

/**
 * The disk adapter that DRE's logs go through once disk logging is switched on.
 */
class DiskLogAdapter(private val formatStrategy: FormatStrategy) {

    init {
        adapter = this
    }

    fun log(priority: Int, tag: String?, message: String) {
        formatStrategy.log(priority, tag, message)
    }

    companion object {
        @Volatile
        var adapter: DiskLogAdapter? = null
    }
}
