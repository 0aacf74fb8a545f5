package com.dalveren.sz.mediasdk.function.base

/** Told of a step's progress (0..1) and of its end (code 0 for success). */
interface ProcessListener : DownloadListener
