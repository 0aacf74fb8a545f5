package com.dalveren.luban.module.focuswindow.business

/** The focus window monitor's recent log lines, oldest first (at most [MAX]). */
object FocusWindowLog {
    private const val MAX = 50
    private val lines = ArrayDeque<String>()

    @Synchronized
    fun add(line: String) {
        if (lines.size == MAX) lines.removeFirst()
        lines.addLast(line)
    }

    @Synchronized
    fun logs(): List<String> = lines.toList()
}
