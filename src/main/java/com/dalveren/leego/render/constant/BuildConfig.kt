/*
 * Exposes a version identifier as a compile-time string constant.
 */
package com.dalveren.leego.render.constant

object BuildConfig {
    const val VERSION = "085fb1f9"
}
