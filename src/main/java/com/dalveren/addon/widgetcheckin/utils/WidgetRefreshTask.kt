package com.dalveren.addon.widgetcheckin.utils

import com.dalveren.addon.widgetcheckin.BaseContextHolder
import com.dalveren.addon.widgetcheckin.CheckInRequestHandler
import com.dalveren.addon.widgetcheckin.proto.react.WidgetRequest
import com.dalveren.app.application.ShopeeApplication
import kotlinx.coroutines.CoroutineScope

/**
 * The job that refreshes the check-in widgets from the server, when one is installed;
 * [isInitialLaunch]: they show that they are loading until the answer.
 */
@Suppress("FunctionName")
fun WidgetRefreshTask(isInitialLaunch: Boolean, isWidgetInstalled: Boolean): suspend CoroutineScope.() -> Unit = {
    val baseContext = BaseContextHolder.baseContext
    if (isWidgetInstalled && baseContext != null) {
        CheckInRequestHandler.handle(WidgetRequest.checkIn, ShopeeApplication.get(), baseContext, initialLoad = isInitialLaunch)
    }
}
