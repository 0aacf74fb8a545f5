/*
 * Mutable global launch timestamp and cold-start flag, exposed to Java as plain static fields.
 */
package com.dalveren.luban.common.utils.launch

object LaunchTimeProvider {
    @JvmField
    var launchTime = 0L
    @JvmField
    var coldStart = true
}
