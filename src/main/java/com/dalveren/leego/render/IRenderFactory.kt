/*
 * Declares the renderer contract: setup, per-bundle contexts, template prefetching, the text, UI
 * and animation modules, and root view creation. RenderDelegate hands out the single
 * implementation that callers use. createRootView returns the new view together with its vaf
 * context.
 */
package com.dalveren.leego.render

import android.content.Context
import com.dalveren.impression.dre.ImpressionRebindable
import com.dalveren.leego.DREConfig
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.instantmodule.DREAnimationSpec
import com.dalveren.leego.js.core.instantmodule.DRETextLayoutSpec
import com.dalveren.leego.js.core.instantmodule.DREUIManagerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.render.common.BaseVVBundleContext
import com.dalveren.leego.render.common.BaseVafContext
import com.dalveren.leego.render.common.DreViewStateHooker
import com.dalveren.leego.render.common.IDREAnimationManager
import com.dalveren.leego.render.common.IDreContextInfo
import com.dalveren.leego.render.common.IDreTracking
import com.dalveren.leego.render.common.VVNotifyCenter

interface IRenderFactory {
    fun init(context: Context, config: DREConfig)

    fun createVVBundleContext(bundleInfo: DREBundleInfo, context: Context?): BaseVVBundleContext

    fun prefetchTemplate(bundleContext: BaseVVBundleContext)

    /**
     * Prefetches one template named by a single combined string, rather than from a whole bundle
     * context.
     */
    fun prefetchTemplate(vafContext: BaseVafContext, bundleIdAndTemplateName: String)

    fun createTextModule(context: InstantModuleContext?): DRETextLayoutSpec

    fun createUIManager(context: InstantModuleContext?): DREUIManagerSpec

    fun createAnimationModule(context: InstantModuleContext?): DREAnimationSpec

    /**
     * Both size arguments are nullable and default to -1 when the caller omits them. The result
     * pairs the created DREOperationView with the BaseVafContext it was built in.
     */
    fun createRootView(
        bundleId: Long,
        templateName: String?,
        stateHooker: DreViewStateHooker,
        context: Context,
        ctxInfo: DREEngine,
        notifyCenter: VVNotifyCenter,
        contextInfo: IDreContextInfo,
        tracking: IDreTracking,
        animationManager: IDREAnimationManager,
        impression: ImpressionRebindable,
        viewWidth: Int? = -1,
        viewHeight: Int? = -1,
    ): RootViewWithContext

    /**
     * Builds an animation manager for an engine, and createRootView takes one of these as an
     * argument.
     */
    fun createAnimationManager(context: DREEngine): IDREAnimationManager
}
