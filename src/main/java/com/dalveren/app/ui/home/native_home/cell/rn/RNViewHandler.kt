package com.dalveren.app.ui.home.native_home.cell.rn

import android.app.Activity
import androidx.appcompat.b
import com.dalveren.app.sdk.modules.ReactViewFactory
import com.dalveren.app.sdk.modules.ReactViewHost
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.leego.utils.ToastUtils
import com.dalveren.sdk.Sdk
import com.facebook.react.ReactRootView
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Shows the React page of that name in a home cell: its root view runs the page, with the props (a
 * JSON object's text), in the app's React instance (the app's React module, `Sdk.Holder.reactModule`)
 * and shows and hides with the home page. Without the React module, or if the view can't be made,
 * mReactView stays null.
 */
class RNViewHandler(activity: Activity, moduleName: String?, props: String?) {

    private var host: ReactViewHost? = null
    var mReactView: ReactRootView? = null

    init {
        try {
            val factory = Sdk.Holder.reactModule as? ReactViewFactory
            if (factory != null && moduleName != null) {
                val json = if (props.isNullOrBlank()) JsonObject() else JsonParser.parseString(props).asJsonObject
                host = factory.createViewHost(activity, Sdk.getInstance(), moduleName, json)
                mReactView = host?.view as? ReactRootView
            }
        } catch (e: Throwable) {
            val ex = Exception("RNViewHandler#init", e)
            if (!b.g(SpLoggerHelper.instance, ex, ex)) {
                ToastUtils.showIfNotPublic(ex.toString())
            }
        }
    }

    fun onShowView() {
        host?.onResume()
    }

    fun onHideView() {
        host?.onPause()
    }

    fun onDestroy() {
        host?.onDestroy()
        host = null
    }
}
