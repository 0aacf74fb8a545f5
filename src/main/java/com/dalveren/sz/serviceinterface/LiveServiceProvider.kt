package com.dalveren.sz.serviceinterface

import android.content.Context
import com.dalveren.sz.serviceinterface.live.LiveContainerProxy
import com.dalveren.sz.serviceinterface.video.VideoNativeView

/** Makes the short videos shown inside a live page, one set per page context. */
interface LiveServiceProvider : LiveVideoServiceInterface {
    fun init(context: Context, isCreateNative: Boolean, fromSource: String?, extraData: Map<String, Any?>?): Boolean
    fun unInit(context: Context, fromSource: String?): Boolean
    fun createVideoNativeView(context: Context, isCreateNative: Boolean, iContainerProxy: LiveContainerProxy?, extraData: Map<String, Any?>?): VideoNativeView?
    fun getRequestParams(context: Context): String?
}
