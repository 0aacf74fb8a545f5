package com.dalveren.addon.shake.proto

/**
 * How hard (acceleration beyond gravity, in m/s²) and how often (at most once per interval, in
 * milliseconds) a shake is reported.
 */
class ShakeRequest(val threshold: Float = 13f, val interval: Long = 1000)
