package com.dalveren.addon.widgetcheckin.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Where the widget's jobs run: on the main thread, one failed job leaving the others running. */
object WidgetScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main)
