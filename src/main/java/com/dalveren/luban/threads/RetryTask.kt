package com.dalveren.luban.threads

/** Work that [RetryRunner] repeats every [periodMillis] while [enabled]. */
class RetryTask(val block: () -> Unit, val enabled: Boolean, val periodMillis: Long)
