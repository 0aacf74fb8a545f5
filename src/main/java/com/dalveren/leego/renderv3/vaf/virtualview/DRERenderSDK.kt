/*
 * Process-wide entry point for the render SDK: init sets up GXTemplateEngine with a context, both
 * feature checks go to one private DreRenderRuntimeSwitch, and reportException routes exceptions
 * through a replaceable callback.
 */
package com.dalveren.leego.renderv3.vaf.virtualview

import android.content.Context
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.VVExceptionCallback
import com.dalveren.leego.render.common.perf.DreRenderPerfMgr
import com.dalveren.leego.renderv3.vaf.framework.DreRenderRuntimeSwitch
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine

/**
 * DRE Android 渲染sdk
 *
 */

object DRERenderSDK {

    /**
     * 异常回调
     * 默认将异常上报给 ExceptionReporter，业务可替换
     */
    var exceptionCallback: VVExceptionCallback = VVExceptionCallback { e -> ExceptionReporter.report(e) }

    /**
     * Holds the DreRenderPerfMgr object itself; reassigning it changes only what callers reading
     * this property get.
     */
    var perfMgr = DreRenderPerfMgr

    private var renderRuntimeSwitch = DreRenderRuntimeSwitch()

    /**
     * 初始化
     * @param context 上下文
     */
    fun init(context: Context) {
        GXTemplateEngine.init(context)
    }

    fun isFeatureOn(featureName: String?): Boolean {
        return renderRuntimeSwitch.isRuntimeToggleOn(featureName)
    }

    fun isLifecycleFeatureOn(featureName: String?): Boolean {
        return renderRuntimeSwitch.isLifeCycleToggleOn(featureName)
    }

    /**
     * 异常上报给业务侧处理
     * 业务使用时候，如果需要上报异常，那么直接可以调用此函数
     * @param ex
     */
    fun reportException(ex: Exception) {
        // Uses whichever callback is assigned at call time, so a replacement applies to all later
        // reports.
        exceptionCallback.onException(ex)
    }


}
