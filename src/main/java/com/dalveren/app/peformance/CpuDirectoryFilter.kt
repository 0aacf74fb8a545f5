package com.dalveren.app.peformance

import java.io.File
import java.io.FileFilter

/**
 * Accepts the per-CPU directories of /sys/devices/system/cpu: cpu0, cpu1, ...
 */
object CpuDirectoryFilter : FileFilter {
    private val pattern = Regex("cpu[0-9]+")

    override fun accept(file: File): Boolean = pattern.matches(file.name)
}
