package com.dalveren.leego.dre.base.log

/**
 * The logcat adapter that DRE's logs go through once logging is switched on.
 */
class AndroidLogAdapter(private val formatStrategy: FormatStrategy) {

    init {
        adapter = this
    }

    fun log(priority: Int, tag: String?, message: String) {
        formatStrategy.log(priority, tag, message)
    }

    companion object {
        @Volatile
        var adapter: AndroidLogAdapter? = null
    }
}
