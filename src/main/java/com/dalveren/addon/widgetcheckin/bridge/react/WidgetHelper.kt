package com.dalveren.addon.widgetcheckin.bridge.react

import android.content.Intent
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.widgetcheckin.CheckInRequestHandler
import com.dalveren.addon.widgetcheckin.WidgetProvider
import com.dalveren.addon.widgetcheckin.impl.WidgetServiceImpl
import com.dalveren.addon.widgetcheckin.proto.react.WidgetRequest
import com.dalveren.addon.widgetcheckin.utils.WidgetScope
import com.dalveren.core.context.BaseContext
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.facebook.react.bridge.ReactApplicationContext
import kotlinx.coroutines.launch

/** What the check-in module does for a page: installing the widget, and refreshing it. */
class WidgetHelper(
    private val context: ReactApplicationContext,
    private val baseContext: BaseContext,
    val provider: WidgetProvider
) : ModuleHelper() {

    /** Asks the launcher to pin the widget; where it can't, error 2. */
    fun installWidget(request: WidgetRequest?, resolver: PromiseResolver2<Any>) {
        if ((provider as WidgetServiceImpl).requestInstall()) {
            resolver.resolve(BridgeResults.success())
        } else {
            resolver.resolve(BridgeResults.error(2, "Pinning a widget is not supported"))
        }
    }

    /** The home screen, where the user adds the widget. */
    fun openSystemWidgetPage(resolver: PromiseResolver2<Any>) {
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(home)
        resolver.resolve(BridgeResults.success())
    }

    /** Asks the server again and redraws the widgets, then answers the page. */
    fun updateWidgetData(request: WidgetRequest?, resolver: PromiseResolver2<Any>) {
        WidgetScope.launch {
            CheckInRequestHandler.handle(request ?: WidgetRequest.checkIn, context, baseContext, initialLoad = false)
            resolver.resolve(BridgeResults.success())
        }
    }
}
