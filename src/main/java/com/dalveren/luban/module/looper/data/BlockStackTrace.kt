package com.dalveren.luban.module.looper.data

/** A main-thread stack taken at an input lag, under its log name and the uptime it was kept at. */
class BlockStackTrace(val name: String, val stackTrace: List<StackTraceElement>, val time: Long)
