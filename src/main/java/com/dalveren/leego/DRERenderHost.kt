/*
 * Contract for a screen that hosts dynamic rendering. It supplies the DRELayout container, page
 * id, intent and context, and receives the page result. initDRERegister and the two render
 * callbacks default to no-ops, so implementers override only those they need.
 */
package com.dalveren.leego

import android.content.Context
import android.content.Intent
import com.dalveren.leego.context.DREContext
import com.dalveren.leego.dre.base.trace.ITrackHost
import com.dalveren.leego.js.core.engine.JSValue
import com.dalveren.leego.render.style.DRELayout

/**
 * 使用动态化的宿主，如Activity、Fragment等
 */
interface DRERenderHost : ITrackHost {
    fun getDREContainer(): DRELayout
    fun getDREPageId(): Long
    fun getHostIntent(): Intent?
    fun getHostContext(): Context?
    fun useSkeleton(): Boolean
    fun initDataInHost(): Boolean
    fun initDRERegister(context: DREContext) {}
    fun onPageRenderSucceed(hmContext: DREContext, jsPage: JSValue) {}
    fun onPageRenderFailed(e: java.lang.Exception) {}
    fun setPageResult(resultCode: Int, data: Intent?)
}
