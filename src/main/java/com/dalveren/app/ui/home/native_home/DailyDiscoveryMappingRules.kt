/*
 * Supplies layout values and item data for the daily discovery section of the native home page.
 * Margin, gap, title, height and layout type follow the compact and waterfall modes of the home
 * engines. getItems turns the server, bind and serviceId objects into the list that is bound, and
 * logs and tracks each stage.
 */
package com.dalveren.app.ui.home.native_home

import androidx.annotation.Keep
import com.garena.android.appkit.logging.Logger2
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.js.handler.JsDataHandler
import com.dalveren.app.js.presenter.wrappedpresenter.DailyDiscoverPresenter
import com.dalveren.app.react.pagetrack.ReactPageTracker
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.home.native_home.compzip.CompZipManager
import com.dalveren.app.ui.home.native_home.engine.DailyDiscoveryEngine
import com.dalveren.app.ui.home.native_home.engine.EngineDataBinder
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.dalveren.app.util.StringResources
import com.dalveren.br.R
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

@Keep
class DailyDiscoveryMappingRules {

  companion object {
    const val TAG: String = "DDMappingRules"
  }

  fun getContainerMargin(): Int {
    return if (NativeHomeEngine2.isCompact()) 18 else 0
  }

  /**
   * Waterfall is checked first, so a compact waterfall layout still gets 8. Only compact layouts
   * that are not waterfall get 6.
   */
  fun getCardHorizontalGap(): Int {
    return when {
      DailyDiscoveryEngine.isWaterfall() -> 8
      NativeHomeEngine2.isCompact() -> 6
      else -> 8
    }
  }

  fun getTitle(): String {
    return StringResources.getString("sp_label_daily_discover", R.string.sp_label_daily_discover)
        .uppercase(Locale.getDefault())
  }

  /**
   * Empty or missing payload text falls back to the localized title, which is already uppercase.
   */
  fun getTitle(payload: JSONObject?): String {
    return (payload?.optString("text").let { if (it.isNullOrEmpty()) null else it }
        ?: getTitle()).uppercase(Locale.getDefault())
  }

  fun getContainerHeight(): Int {
    // The height is 0 when the engine or its content view is missing or not yet measured. In that
    // case a value computed from the application context is used instead. Either value then goes
    // through one more call with the context before it is returned.
    val height = NativeHomeEngine2.tangramEngine?.contentView?.measuredHeight
        ?: 0
    var h = if (height == 0) androidx.appcompat.c.x(ShopeeApplication.get(), false) else height
    return androidx.appcompat.c.N(ShopeeApplication.get(), h)
  }

  fun getDailyDiscoverItemIsOrder(): Boolean {
    return false
  }

  fun getDailyDiscoverLayoutType(): String {
    return if (DailyDiscoveryEngine.isWaterfall()) "container-waterfall" else
      "container-twoColumn"
  }

  /**
   * A null server object is logged but still passed to the presenter. The start step is tracked
   * with false. Only when server data exists is it matched by a step tracked with true after
   * mapping.
   */
  fun getItems(server: JSONObject?, bind: JSONObject?, serviceId: JSONObject?): JSONArray {
    if (server == null) {
      SpLoggerHelper.log("[Shopee Homepage]DD JS Bind: server data empty", null)
      Logger2.debug("[Shopee Homepage]DD JS Bind: server data empty")
    } else {
      val feedsMessage =
          "[Shopee Homepage]DD JS Bind: server data feeds: ${server.optJSONArray("feeds")?.length() ?: 0}"
      SpLoggerHelper.log(feedsMessage, null)
      Logger2.debug(feedsMessage)
      ReactPageTracker.trackStep("DailyDiscoveryMappingRules::jsGetItems", "", "", false)
      ApmLogger.get().addAttribute("tag", "home_dd_js_bind_start")
    }

    val mappedItems: JSONArray = DailyDiscoverPresenter.getDailyDiscoveryItems(server, bind, serviceId)
    server?.let {
      ReactPageTracker.trackStep("DailyDiscoveryMappingRules::jsGetItems", "", "", true)
    }

    // Only a non-empty list is bound to EngineDataBinder, and it is bound before any zip or JS
    // handling. An empty list is logged as failed but still goes through the steps below.
    if (mappedItems.length() > 0) {
      val finishedMessage = "[Shopee Homepage]DD JS Bind Finished: mappedItems.length: ${mappedItems.length()}"
      SpLoggerHelper.log(finishedMessage, null)
      Logger2.debug(finishedMessage)
      EngineDataBinder.bind(mappedItems, null, true)
    } else {
      SpLoggerHelper.log("[Shopee Homepage]DD JS Bind Failed.", null)
      Logger2.debug("[Shopee Homepage]DD JS Bind Failed.")
    }

    if (CompZipManager.isCompZip(mappedItems)) {
      // applyZip and JsDataHandler.handle take serviceId before bind, the reverse of the presenter
      // call's order.
      return CompZipManager.applyZip(mappedItems, serviceId, bind, true)
    }

    // When this toggle is on, the mapped list is returned without JsDataHandler processing.
    val isOptimizeEnable =
        ShopeeApplication.get().component.featureToggleManager().isEnabled("3876a53f64f13ed4773089e5d45e2b59735c43d74dedb96818991c187954a053", null)
    return if (isOptimizeEnable) {
      mappedItems
    } else {
      JsDataHandler.handle(mappedItems, serviceId, bind, true)
    }
  }
}
