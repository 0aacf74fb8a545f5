/*
 * Contract for the debug UI: showing detail screens and a debug window, updating its messages,
 * statuses and buttons, and keeping a keyed cache.
 */
package com.dalveren.luban.api.ui

import android.app.Activity
import android.content.Context

interface UIModuleApi {
  fun showApmDetails(context: Context, detail: Any?)
  fun showFullLoadDetails(context: Context)
  fun showDebugWindow(activity: Activity?, isOverSea: Boolean)
  fun hideDebugWindow()
  fun updateMsg(key: String, value: String)
  fun updateStatus(key: String, status: String)
  fun updateButton(
      button: UIButton,
      isInit: Boolean = false
  )
  fun saveCache(key: String, value: Any)
  fun <T> getCache(key: String): T

}
