/*
 * Creates JavaScript contexts bound to an executor and pools them by group name with reference
 * counts. acquireJSContext returns the pooled wrapper for a group, creating it on first use, and
 * counts each holder. releaseContext either tears a context down at once or decrements its count,
 * and the final step runs on the context's own executor. A runtime toggle, read once, decides
 * whether each group gets its own executor thread, and whether that thread is quit when its
 * context goes away.
 */
package com.dalveren.leego.js.core.engine.jsc

import android.app.Activity
import android.content.Context
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime
import com.dalveren.leego.js.core.instantmodule.EngineGlobalIMManager
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.util.DebugUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

object JSCContextManager {

    const val BUILDIN_USE_FILE = false

    /**
     * Holds only wrappers created by acquireJSContext (managed = true), keyed by their group name.
     */
    private val jsContextMap: ConcurrentHashMap<String, JSCContextWrapper> = ConcurrentHashMap()
    /**
     * Read lazily and only once, so toggling the switch later does not change executor choice or
     * quitting for the rest of the process.
     */
    private val SHARE_JSCONTEXT_USE_SEPARATE_THREAD by lazy {
        DRERuntimeSwitch.isLifeCycleToggleOn("dre_jscontext_separate_thread")
    }

    /**
     * refCount counts acquireJSContext callers still holding a pooled wrapper; managed marks
     * wrappers that live in jsContextMap.
     */
    class JSCContextWrapper(
        internal var refCount: Int,
        var groupName: String?,
        var isShareJSContext: Boolean,
        var sharedInstantModuleManager: EngineGlobalIMManager?,
        jsEngineType: JavaScriptRuntime.JsEngineType,
        var managed: Boolean = false
    ) : JSCContext(-1, jsEngineType) {
    }

    /**
     * Linear scan comparing native context handles; a handle not held by any pooled wrapper
     * returns false.
     */
    fun isShareJSContext(context: Long): Boolean {
        jsContextMap.values.forEach {
            if (it.context == context) {
                return it.isShareJSContext
            }
        }
        return false
    }

    /**
     * Example: the first acquire for group "a" creates a wrapper with refCount 0 that becomes 1; a
     * second acquire returns the same wrapper with refCount 2.
     */
    @Synchronized
    fun acquireJSContext(
        groupName: String, context: Context?,
        supportShareJSContext: Boolean, isEnableNewHermes: Boolean,
        jsEngineType: JavaScriptRuntime.JsEngineType
    ): JSCContextWrapper {
        var jsContext = jsContextMap[groupName]
        if (jsContext == null) {
            val executor = when {
                SHARE_JSCONTEXT_USE_SEPARATE_THREAD -> {
                    JSThreadManager.createJSExecutor(groupName)
                }
                else -> {
                    JSThreadManager.DEFAULT_JS_EXECUTOR
                }
            }
            jsContext = create(executor, groupName, context, supportShareJSContext, isEnableNewHermes, jsEngineType)
            jsContext.managed = true
            // putIfAbsent returns any wrapper already mapped for the group, so the caller always
            // gets the one stored in the map.
            jsContext = jsContextMap.putIfAbsent(groupName, jsContext) ?: jsContext
        }
        jsContext.refCount++
        return jsContext
    }


    /**
     * Produces an unpooled wrapper with no group and sharing off; it is never put in jsContextMap,
     * so releaseContext treats it as unmanaged.
     */
    fun create(executor: Executor, context: Context?, isEnableNewHermes: Boolean, jsEngineType: JavaScriptRuntime.JsEngineType): JSCContext {
        return create(executor, null, context, false, isEnableNewHermes, jsEngineType)
    }

    private fun create(
        executor: Executor, identify: String?, context: Context?,
        supportShareJSContext: Boolean, isEnableNewHermes: Boolean, type: JavaScriptRuntime.JsEngineType
    ): JSCContextWrapper {
        val wrapper = JSCContextWrapper(0, identify, supportShareJSContext, null, type)
        // The executor and native context are attached before initJSContext, which queues its
        // setup on that executor.
        wrapper.attachExecutor(executor)
        val jscContext: Long = JavaScriptRuntime.createJSContext(type)
        wrapper.attachContext(jscContext)
        if (!DREDebugUtil.forPublic) {
            LogUtils.i(
                "DRE-ENGINE",
                "create js context $identify  id $jscContext"
            )
        }
        initJSContext(wrapper, context, supportShareJSContext, isEnableNewHermes, type)
        // The instant-module manager is scheduled on this context's executor and on the separate
        // instant-module executor. Its InstantModuleContext returns null or empty values and
        // ignores callJsFunction.
        val imManager = EngineGlobalIMManager(
            wrapper.identify, supportShareJSContext,
            DREScheduler(wrapper.executor), DREScheduler(JSThreadManager.INSTANT_MODULE_EXECUTOR)
        )
        imManager.instantModuleContext = object : InstantModuleContext{
            override fun getContext(): Context? {
                return null
            }

            override fun getNamespace(): String {
                return ""
            }

            override fun getDREActivity(): Activity? {
                return  null
            }

            override fun getJsExecutor(): Executor? {
                return null
            }

            override fun getBundlePath(): String {
                return ""
            }

            override fun callJsFunction(functionName: String?, module: String?, vararg params: Any?) {
            }

        }
        wrapper.sharedInstantModuleManager = imManager
        return wrapper
    }


    /**
     * With refCounted false, a managed wrapper leaves the map whatever its refCount, and the
     * queued task runs only the callback and the instant-module onDestroy, not release().
     */
    @Synchronized
    fun releaseContext(context: JSCContext, refCounted: Boolean, callback: (() -> Unit)?) {
        val needRelease: Boolean
        val needQuitExecutor: Boolean
        var sharedInstantModuleManager: EngineGlobalIMManager? = null

        if (!refCounted) {
            context.executor.execute(Runnable { runReleaseCallback(callback, context) })
            if (context is JSCContextWrapper) {
                if (context.managed) {
                    jsContextMap.remove(context.groupName)
                    if (SHARE_JSCONTEXT_USE_SEPARATE_THREAD) {
                        (context.executor as? JSThreadManager.JSExecutor)?.quit()
                    }
                }
            }

            return
        }


        // A managed (shared) context is only destroyed once its last holder releases it
        if (context is JSCContextWrapper) {
            if (context.managed) {
                // Example: refCount 2 becomes 1 and the context stays pooled; 1 becomes 0, and it
                // is removed from the map and queued for release.
                context.refCount--
                if (context.refCount == 0) {
                    needRelease = true
                    needQuitExecutor = SHARE_JSCONTEXT_USE_SEPARATE_THREAD
                    jsContextMap.remove(context.groupName)
                    // The instant-module manager is handed to the release task only when the last
                    // holder leaves, so earlier releases do not destroy it.
                    sharedInstantModuleManager = context.sharedInstantModuleManager
                } else {
                    needRelease = false
                    needQuitExecutor = false
                }
            } else {
                // Unmanaged wrappers and plain contexts are released on every ref-counted call.
                needRelease = true
                needQuitExecutor = false
            }
        } else {
            needRelease = true
            needQuitExecutor = false
        }
        if (!DREDebugUtil.forPublic) {
            LogUtils.i("DRE-ENGINE", "try release js context, needRelease $needRelease")
        }
        // Queued on the context's own executor, so the callback and release run after tasks
        // already queued there, such as the setup from initJSContext.
        context.executor.execute(
            Runnable { runReleaseAndDestroy(callback, needRelease, sharedInstantModuleManager, context) })

        // The quit is requested only after the release task has been queued; executors that are
        // not a JSExecutor are skipped by the safe cast.
        if (needQuitExecutor) {
            (context.executor as? JSThreadManager.JSExecutor)?.quit()
        }
    }

    private fun runReleaseCallback(callback: (() -> Unit)?, jsContext: JSCContext) {
        callback?.invoke()
        if (jsContext is JSCContextWrapper) {
            jsContext.sharedInstantModuleManager?.onDestroy()
        }
    }

    /**
     * The callback runs even when needRelease is false, so every holder's callback fires on its
     * own release.
     */
    private fun runReleaseAndDestroy(
        callback: (() -> Unit)?,
        needRelease: Boolean,
        sharedInstantModuleManager: EngineGlobalIMManager?,
        jsContext: JSCContext
    ) {
        callback?.invoke()
        if (needRelease) {
            sharedInstantModuleManager?.onDestroy()
            jsContext.release()
        }
    }

    /**
     * Setup runs asynchronously on the context's executor. The reuse flag is set before the
     * built-ins are initialised, and the debug flag is set after. Each evaluation result is passed
     * to JSCUtils.release.
     */
    private fun initJSContext(
        jsContext: JSCContext, context: Context?,
        supportShareJSContext: Boolean, isEnableNewHermes: Boolean, type: JavaScriptRuntime.JsEngineType
    ) {
        jsContext.executor.execute(Runnable {
            if (!DREDebugUtil.forPublic) {
                LogUtils.i("DRE-ENGINE", "init js context  id ${jsContext.identify}")
            }
            if (supportShareJSContext) {
                JSCUtils.release(
                    jsContext.evaluateJavaScript(
                        """
                __feature_ctx_reuse=$supportShareJSContext;
            """.trimIndent()
                    )
                )
            }
            JavaScriptRuntime.initWithBuildIn(jsContext.identify, isEnableNewHermes, BUILDIN_USE_FILE, type)
            JSCUtils.release(
                jsContext.evaluateJavaScript(
                    """
                __IS_DEBUG__ = ${DebugUtil.isDebuggable()};
            """.trimIndent()
                )
            )
        })
    }

    /**
     * Returns false for null and for contexts that are not wrappers.
     */
    fun checkJSContext(jsContext: JSCContext?): Boolean {
        if (jsContext is JSCContextWrapper) {
            return jsContext.isShareJSContext
        }
        return false
    }

    /**
     * Returns null for contexts that are not wrappers.
     */
    fun getGlobalIMManager(jsContext: JSCContext): EngineGlobalIMManager? {
        if (jsContext is JSCContextWrapper) {
            return jsContext.sharedInstantModuleManager
        }
        return null
    }

}
