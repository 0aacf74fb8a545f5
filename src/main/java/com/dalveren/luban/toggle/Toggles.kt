package com.dalveren.luban.toggle

/** Luban's feature switches. */
object Toggles {
    /** The power monitor may run; its remote config's sample rates decide whether it does. */
    @JvmStatic
    var powerMonitor: Boolean = true
}
