/*
 * Builds the v3 renderer's pages, bundle contexts and helper modules. init fills process-wide
 * state: the render SDK, view metrics, the template engine, the node creator factory,
 * StaticHelper, runtime switches and AOT templates. createRootView builds a per-page VafContext
 * over the engine's shared VVBundleContext, registers the page's services on it, routes
 * impressions either to JS or to the engine's listener, and returns a sized DRETemplateView.
 * createVVBundleContext makes the bundle context that createRootView and prefetchTemplate later
 * cast back to VVBundleContext. The remaining methods hand out new v3 animation, text-layout and
 * UI-manager modules and animation managers.
 */
package com.dalveren.leego.render.v3

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import com.dalveren.impression.dre.ImpressionRebindable
import com.dalveren.impression.dre.interceptor.ImpressionInterceptor
import com.dalveren.impression.dre.listener.ImpressionListener
import com.dalveren.leego.DREConfig
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.context.service.CallEventEmitter
import com.dalveren.leego.dre.base.bean.DREImpressionData
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.dre.base.toggle.IFeatureToggleManager
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.instantmodule.DREAnimationSpec
import com.dalveren.leego.js.core.instantmodule.DRETextLayoutSpec
import com.dalveren.leego.js.core.instantmodule.DREUIManagerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.render.IRenderFactory
import com.dalveren.leego.render.RootViewWithContext
import com.dalveren.leego.render.common.BaseVVBundleContext
import com.dalveren.leego.render.common.BaseVafContext
import com.dalveren.leego.render.common.DreViewStateHooker
import com.dalveren.leego.render.common.ICallEventEmitter
import com.dalveren.leego.render.common.IDREAnimationManager
import com.dalveren.leego.render.common.IDreContextInfo
import com.dalveren.leego.render.common.IDreTracking
import com.dalveren.leego.render.common.IStaticHelper
import com.dalveren.leego.render.common.StaticHelper
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.render.v3.animation.DREAnimationManager
import com.dalveren.leego.render.v3.event.EventActionService
import com.dalveren.leego.util.TangramViewMetrics
import com.dalveren.leego.renderv3.vaf.framework.VVBundleContext
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils
import com.dalveren.leego.renderv3.vaf.virtualview.template.AotTemplateHelper
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropCollectionFactory
import com.dalveren.leego.renderv3.vaf.virtualview.template.factory.GXExpressionFactory
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXRegisterCenter
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.TemplateCacheManager
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXNodeTreeCreator
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.utils.GXScreenUtils
import org.json.JSONObject
import java.util.Objects
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Page-level methods cast the base contexts they get to the v3 types, so a context built by
 * another factory fails with a ClassCastException.
 */
internal class RenderFactoryV3 : IRenderFactory {
    /**
     * width and height override the screen size only when they are positive; null, zero or
     * negative values keep the screen dimension.
     */
    override fun createRootView(
        pageId: Long,
        pageName: String?,
        viewStateHooker: DreViewStateHooker,
        context: Context,
        engine: DREEngine,
        vvNotifyCenter: VVNotifyCenter,
        iDreContextInfo: IDreContextInfo,
        iDreTracking: IDreTracking,
        dreAnimationManager: IDREAnimationManager,
        impressionManager: ImpressionRebindable,
        width: Int?,
        height: Int?,
    ): RootViewWithContext {
        // The page context and the VafContext share the one bundle context held by the engine, so
        // bundle-level state is common to every page of that engine.
        val vvPageContext = VVPageContext(pageId, pageName, engine.viewBundleContext as VVBundleContext)
        vvPageContext.viewStateHooker = viewStateHooker
        val vafContext = VafContext(engine.viewBundleContext as VVBundleContext, vvPageContext)
        // curActivity is set only for an Activity context; an application or service context
        // leaves it unset.
        if (context is Activity) {
            vafContext.curActivity = context
        }

        // The same interceptor instance is added to the impression manager and registered below as
        // a service, so views and the manager share it.
        val impressionInterceptor = ImpressionInterceptor()
        impressionManager.addImpressionInterceptor(impressionInterceptor)

        // Impressions with impressionOpt true are counted per page and emitted to JS. All others
        // go to the engine's own listener and are dropped if it is null, including data with no
        // impressionOpt key, since optBoolean then gives false.
        impressionManager.setImpressionListener(object : ImpressionListener {
            override fun onViewImpression(impressionData: JSONObject) {
                val isValid = impressionData.optBoolean("impressionOpt")
                val impressionId = impressionData.optString("impressionId")
                if (DRELogger.isLogEnable && DRELogger.isWriteImpression) {
                    Objects.requireNonNull(Logs.t("impression"))
                }
                if (isValid) {
                    val map = DREMap().apply {
                        put("impressionId", impressionId)
                        put("pageId", pageId)
                        put("timestamp", System.currentTimeMillis())
                    }
                    // Counts are keyed by the page id as a string, so a page's count grows only
                    // while it keeps the same id; for example, a stored count of 3 becomes 4.
                    if (DynamicRenderingEngineSDK.impressionEventMap.containsKey(pageId.toString())) {
                        DynamicRenderingEngineSDK.impressionEventMap[pageId.toString()]?.native_impression_count =
                            DynamicRenderingEngineSDK.impressionEventMap[pageId.toString()]?.native_impression_count?.plus(
                                1,
                            ) ?: 0
                    } else {
                        // A page's first valid impression creates its record rather than
                        // incrementing one.
                        val dreImpressionData = DREImpressionData(1, pageId.toString(), 0)
                        DynamicRenderingEngineSDK.impressionEventMap[pageId.toString()] = dreImpressionData
                    }
                    // JS receives the event name "impression" and a map with impressionId, pageId
                    // and the current time in milliseconds.
                    engine.callJsFunction("DREEventEmitter", "emit", "impression", map)
                } else {
                    engine.impressionListener?.onViewImpression(impressionData)
                }
            }
        })

        // Services are registered under their class keys, so views look them up by type from this
        // VafContext; EventActionService is a new instance for each page.
        vafContext.run {
            registerService(ImpressionRebindable::class.java, impressionManager)
            registerService(ImpressionInterceptor::class.java, impressionInterceptor)
            registerService(VVNotifyCenter::class.java, vvNotifyCenter)
            registerService(IDreContextInfo::class.java, iDreContextInfo)
            registerService(IDreTracking::class.java, iDreTracking)
            registerService(EventActionService::class.java, EventActionService())
            registerService(IDREAnimationManager::class.java, dreAnimationManager)
            registerService(ICallEventEmitter::class.java, CallEventEmitter(engine))
            // The view manager is given the application context, not the context passed in.
            viewManager.init(context.applicationContext)
        }

        // 创建根视图，并传入context
        val rootView = DRETemplateView(vafContext).apply {

            // With a 1080 x 2400 screen, width null and height 600, the root view is laid out at
            // 1080 x 600.
            var w = ValueUtils.getScreenWidth()
            var h = ValueUtils.getScreenHeight()
            if (width != null && width > 0) {
                w = width
            }
            if (height != null && height > 0) {
                h = height
            }
            this.setExternalLayoutParams(w, h)
        }.also {
            // Runs after setExternalLayoutParams, so the native view is created once the layout
            // size is known.
            it.createNativeViewIfNeeded()
        }
        return RootViewWithContext(rootView, vafContext)
    }

    /**
     * The bundle file name is bundleName plus ".bundle"; the engine version falls back to an empty
     * string when dreAsset is null.
     */
    override fun createVVBundleContext(
        bundleInfo: DREBundleInfo,
        context: Context?,
    ): BaseVVBundleContext {
        return VVBundleContext(
            bundleInfo.jsRootPath,
            bundleInfo.bundleName,
            bundleInfo.versionCode.toInt(),
            bundleInfo.bundleName + ".bundle",
            bundleInfo.dreAsset?.engineVersion ?: "",
            DynamicRenderingEngineSDK.appContext,
        )
    }

    /**
     * The template engine is initialised before StaticHelper is installed, because ptToPx reads
     * GXTemplateEngine.context. Every assignment here replaces process-wide state, so a later call
     * overrides the earlier one.
     */
    override fun init(context: Context, config: DREConfig) {
        DRERenderSDK.init(context)
        TangramViewMetrics.initWith(context)
        GXTemplateEngine.init(context)

        // The factory is installed globally, and each view it makes is bound to the VafContext of
        // the template being built.
        GXNodeTreeCreator.setGXCreatorFactory(object : GXNodeTreeCreator.GXCreatorFactory {
            override fun create(
                gxLayer: GXLayer,
                context: GXTemplateContext,
                cache: DREViewCache?,
            ): DREViewBase? {
                // A template's list node is the page's recycler view, a TemplateView node hosts the template it
                // names; other types are the creator's own.
                return when (gxLayer.type) {
                    "RecyclerView" -> DRERecyclerView(context.vafContext)
                    "TemplateView" -> DRETemplateView(context.vafContext)
                    else -> null
                }
            }
        })

        // Render code reaches dimension conversion, expressions, logging and switches through this
        // global instance.
        StaticHelper.instance = object : IStaticHelper {
            override fun dpToPx(dp: Float): Float {
                // Uses the system display metrics and rounds to whole pixels; at density 2.75, 10
                // dp gives 27.5, rounded to 28.
                return TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    Resources.getSystem().displayMetrics,
                ).roundToInt().toFloat()
            }

            // Converts through dp with rounding, then scales by the shorter screen side in dp over
            // 375. The scale is never below 1, even when extensionSize replaces it.
            // At density 2 with pt 10, dpToPx gives 20, so a clamped scale gives 20.
            override fun ptToPx(pt: Float): Float {
                // Both sides are read in dp, so portrait and landscape give the same shorter side.
                val screenWidth: Float = GXScreenUtils.getScreenWidthDP(GXTemplateEngine.context)
                val screenHeight: Float = GXScreenUtils.getScreenHeightDP(GXTemplateEngine.context)
                val minScreenSide: Float = min(screenWidth, screenHeight)
                val GAIA_BASE_SIZE = 375.0f
                var scaleX = minScreenSide / GAIA_BASE_SIZE
                GXRegisterCenter.getInstance().extensionSize?.convert(scaleX)?.let {
                    scaleX = it.toFloat()
                }
                // dpToPx is already whole, and the scale is not rounded, so the result may be
                // fractional: a 411 dp shorter side at density 2 with pt 10 gives about 1.096 × 20
                // = 21.92.
                return kotlin.math.max(scaleX, 1.0f) * dpToPx(pt).roundToInt()
            }

            override fun createExprForProps(avp: Any?): GXIExpression? {
                // Strings starting with "${" or "@{" are passed as the prefix with a null
                // expression. An existing expression is returned unchanged. Null, plain strings
                // and other types give null.
                val exp = if (avp is String && (avp.startsWith("\${") || avp.startsWith("@{"))) {
                    GXExpressionFactory.createUsePrefix(null, avp)
                } else {
                    if (avp is GXIExpression) {
                        avp
                    } else {
                        null
                    }
                }

                return exp
            }

            override fun createExpr(expr: String?, defaultValue: Any?, prefix: Any?): GXIExpression? {
                // Only the expression and the default value reach the factory.
                return GXExpressionFactory.create(expr, defaultValue)
            }

            override fun createExprWithPrefix(expr: String?, prefix: Any?): GXIExpression? {
                return GXExpressionFactory.createUsePrefix(expr, prefix)
            }

            override fun isDebuggable(): Boolean {
                return DebugUtil.isDebuggable()
            }

            override fun logE(tag: String, msg: String) {
                LogUtils.e(tag, msg)
            }

            override fun reportException(ex: Exception) {
                DRERenderSDK.reportException(ex)
            }

            override fun logI(tag: String, msg: String) {
                LogUtils.i(tag, msg)
            }

            override fun isLifeCycleToggleOn(toggle: String): Boolean {
                return DRERuntimeSwitch.isLifeCycleToggleOn(toggle)
            }
        }

        // The host's feature toggles decide the renderer's switches (the AOT templates among them);
        // lifecycle switches are read again after this start.
        config.featureToggleAdapter?.let { toggles ->
            DRERuntimeSwitch.clear()
            // A null key is off. getConfig always returns null, so switches that read a config
            // value get none from the host.
            DRERuntimeSwitch.init(object : IFeatureToggleManager {
                override fun isFeatureOn(key: String?): Boolean = key != null && toggles.isFeatureOn(key)

                override fun getConfig(key: String): String? = null
            })
        }
        // AOT templates are set up only when a provider is given, and the provider is told whether
        // debugging is enabled.
        config.aotProvider?.let {
            AotTemplateHelper.init(it.getAotEntry(PropCollectionFactory(), DREDebugUtil.enable))
        }
    }

    /**
     * Builds a throwaway context with page id -1 and page name "HOME_PAGE" so home-page templates
     * can be cached before any page exists.
     */
    override fun prefetchTemplate(vvBundleContext: BaseVVBundleContext) {
        TemplateCacheManager.prefetchTemplate(
            VafContext(
                vvBundleContext as VVBundleContext,
                VVPageContext(-1, "HOME_PAGE", vvBundleContext),
            ),
            "HOME_PAGE",
        )
    }

    override fun prefetchTemplate(vafContext: BaseVafContext, curPage: String) {
        // Prefetches templates for the named page through the page's existing context.
        TemplateCacheManager.prefetchTemplate((vafContext as VafContext), curPage)
    }

    /**
     * Each factory method below returns a new instance; the instant modules get the given context
     * even when it is null.
     */
    override fun createAnimationManager(engine: DREEngine): IDREAnimationManager {
        return DREAnimationManager(engine)
    }

    override fun createAnimationModule(context: InstantModuleContext?): DREAnimationSpec {
        return InnerAnimationModuleV3(context)
    }

    override fun createTextModule(context: InstantModuleContext?): DRETextLayoutSpec {
        return DRETextLayoutV3(context)
    }

    override fun createUIManager(context: InstantModuleContext?): DREUIManagerSpec {
        return InnerUIManagerModuleV3(context)
    }
}
