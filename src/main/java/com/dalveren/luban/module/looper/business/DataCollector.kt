package com.dalveren.luban.module.looper.business

import android.os.Looper
import android.util.StringBuilderPrinter
import com.dalveren.luban.module.looper.business.monitor.TouchEventMonitor
import java.io.File

/** The time of the ANR the next message queue dump belongs to. */
@Volatile
internal var messageQueueDumpAnrTime = 0L

internal fun prepareMessageQueueDump(dumpAnrTime: Long) {
    messageQueueDumpAnrTime = dumpAnrTime
}

/** Writes what the looper monitor knows about an ANR into the files the native ANR monitor names. */
internal object DataCollector {
    /** The main looper's queue, appended to the file (final: the last dump of this ANR). */
    fun dumpMessageQueue(file: File, isFinal: Boolean, suffix: String, dumpAnrTime: Long) {
        val text = StringBuilder()
        Looper.getMainLooper().dump(StringBuilderPrinter(text), "")
        file.parentFile?.mkdirs()
        file.appendText("== message queue $suffix anr_time=$dumpAnrTime final=$isFinal\n$text\n")
    }

    /** The input lag stacks kept by the touch monitor, written with the ANR's time. */
    fun collect(type: String, path: String, data: AnrData) {
        val file = File(path)
        file.parentFile?.mkdirs()
        file.appendText(buildString {
            append("== ").append(type).append(" happen_time=").append(data.happenTime).append('\n')
            TouchEventMonitor.getAllStackTraces().forEach { trace ->
                append(trace.name).append(" at ").append(trace.time).append('\n')
                trace.stackTrace.forEach { append("  ").append(it).append('\n') }
            }
        })
    }
}

internal class AnrData(val happenTime: Long)
