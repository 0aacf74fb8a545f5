/*
 * Routes calls from the DRE JS engine to React Native native modules looked up by name, using
 * reflection. Every entry point first waits for an RN ReactContext, then gets a ReactModuleHandle
 * from getMethod, which caches the module and its @ReactMethod methods (plus getConstants) per
 * module name. DREArray arguments are converted one by one with ArgumentConverter. The two async
 * calls append a promise adapter or callback adapters as trailing arguments and run on the native
 * modules queue thread. syncCallRN invokes on the caller's thread and maps the result to a DREMap.
 * Failures found before dispatch reach the JS fail callback through onFail on the JS thread.
 */
package com.dalveren.app.dre.instantmodule

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.apm.nonfatal.NonFatalReporter
import com.dalveren.app.dre.instantmodule.adapter.ArgumentConverter
import com.dalveren.app.dre.instantmodule.adapter.JsCallbackAdapter
import com.dalveren.app.dre.instantmodule.adapter.DREPromiseAdapter
import com.dalveren.app.react.AppComponentProvider
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.engine.jsc.JSCCallback
import com.dalveren.leego.js.core.instantmodule.DREBridgeAdapterSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.util.DebugUtil
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

@InstantModuleComponent("DREBridgeAdapter")
class DRERNAdapterModule(
    context: InstantModuleContext
) : DREBridgeAdapterSpec(context) {

    /**
     * Filled lazily by checkRNContext; once non-null it is never fetched again or cleared here.
     */
    private var reactContext: ReactContext? = null
    /**
     * One handle per module name, never evicted here, so later calls skip the catalyst lookup and
     * reflection scan.
     */
    private val methodCache = ConcurrentHashMap<String, ReactModuleHandle>()

    companion object {
        const val MODULE_NAME = "DREBridgeAdapter"
    }

    // Waits for the React context, retrying up to 5 times before reporting the failure.
    private fun checkRNContext(moduleName: String, methodName: String) {
        // With no context this blocks the calling thread for up to 5 × 2 s = 10 s; once
        // reactContext is set, the loop is skipped and the method returns at once.
        var attempts = 0
        while (this.reactContext == null && attempts < 5) {
            try {
                Thread.sleep(2000L)
            } catch (e: Exception) {
                e.message
            }
            // Any null link in this chain leaves reactContext null and counts as one failed
            // attempt.
            this.reactContext = AppComponentProvider.get().reactHost?.reactInstanceManager?.currentReactContext
            attempts++
        }
        // A missing context is only reported, not thrown, so callers carry on and getMethod then
        // returns null.
        if (this.reactContext == null) {
            val exception = Exception("$methodName,$moduleName ${moduleContext.namespace} Failed to call DRERNAdapterModule RN context is null")
            NonFatalReporter.report(ApmLogger.instance(), exception)
            SpLoggerHelper.logException(exception)
        }
    }

    /**
     * Returns the cached handle when present; otherwise null when the context, catalyst instance
     * or module is missing, or when any Throwable is raised during the scan.
     */
    private fun getMethod(moduleName: String): ReactModuleHandle? {
        methodCache[moduleName]?.let { return it }
        return try {
            val context = reactContext ?: return null
            val catalystInstance = context.catalystInstance ?: return null
            val nmo = catalystInstance.getNativeModule(moduleName) ?: return null
            ReactModuleHandle().apply {
                methodCache[moduleName] = this
                nativeModule = nmo
                // javaClass.methods holds public methods including inherited ones.
                nmo.javaClass.methods.forEach { method ->
                    if (method.getAnnotation(ReactMethod::class.java) != null || method.name == "getConstants") {
                        // Keyed by name alone, so with overloads only the last one iterated is
                        // kept.
                        methods[method.name] = method
                    }
                }
            }
        } catch (e: Throwable) {
            e.localizedMessage
            null
        }
    }

    override fun asyncCallRN(
        moduleName: String,
        methodName: String,
        args: DREArray?,
        success: JSCCallback?,
        fail: JSCCallback?
    ) {
        if (DebugUtil.isDebuggable()) {
            args?.logInfo
        }
        checkRNContext(moduleName, methodName)
        val handle = getMethod(moduleName)
        if (handle?.nativeModule == null) {
            onFail("asyncCallRN $moduleName  not found ", fail)
            return
        }
        // Both callbacks are needed to build the DREPromise, so a missing one ends the call
        // silently. The not-found check above can still report through fail first.
        if (success == null || fail == null) return
        if (args == null) {
            onFail("asyncCallRN $moduleName: $methodName  args is null", fail)
            return
        }
        // One extra slot for the promise, which RN methods take last: 2 JS args give an array of
        // 3, with indices 0–1 converted and index 2 the adapter.
        val arguments = arrayOfNulls<Any>(args.size() + 1)
        val promiseAdapter = DREPromiseAdapter(DREPromise(success, fail, moduleContext.jsExecutor))
        arguments[arguments.size - 1] = promiseAdapter
        for (i in 0 until args.size()) {
            arguments[i] = ArgumentConverter.convert(args.get(i))
        }
        // Dispatch is asynchronous, so this method returns before the native method runs.
        reactContext?.runOnNativeModulesQueueThread {
            try {
                handle.invoke(methodName, arguments)
            } catch (e: Exception) {
                e.message
                // Exceptions from reflection, including ones thrown inside the native method,
                // reject the promise instead of escaping the queue thread.
                promiseAdapter.reject("asyncCallRNFail ", e.message)
            }
        }
    }

    override fun asyncCallRNWithCb(
        moduleName: String,
        methodName: String,
        args: DREArray?,
        success: JSCCallback?,
        fail: JSCCallback?
    ) {
        if (DebugUtil.isDebuggable()) {
            args?.logInfo
        }
        checkRNContext(moduleName, methodName)
        val handle = getMethod(moduleName)
        // success is required and fail is optional; without success the call is dropped, even
        // before the not-found check.
        if (success == null) return
        if (handle?.nativeModule == null) {
            onFail("asyncCallRNWithCb $moduleName  not found ", fail)
            return
        }
        if (args == null) {
            onFail("asyncCallRNWithCb $moduleName: $methodName  args is null  ", fail)
            return
        }
        // Trailing callbacks follow the converted args: 2 args with both callbacks give size 4
        // (index 2 success, index 3 fail); without fail the size is 3.
        val arguments = arrayOfNulls<Any>(args.size() + if (fail == null) 1 else 2)
        for (i in 0 until args.size()) {
            arguments[i] = ArgumentConverter.convert(args.get(i))
        }
        arguments[args.size()] = JsCallbackAdapter(success, moduleContext.jsExecutor)
        if (fail != null) {
            arguments[args.size() + 1] = JsCallbackAdapter(fail, moduleContext.jsExecutor)
        }
        reactContext?.runOnNativeModulesQueueThread {
            try {
                handle.invoke(methodName, arguments)
            } catch (e: Exception) {
                e.message
                // Called directly on the native modules queue thread, unlike onFail, which posts
                // to the JS thread.
                fail?.call(e.message)
            }
        }
    }

    /**
     * Runs entirely on the caller's thread, including the possible 10 s context wait. It returns
     * null for every failure, not found or no args included.
     */
    override fun syncCallRN(moduleName: String, methodName: String, args: DREArray?): DREMap? {
        if (DebugUtil.isDebuggable()) {
            args?.logInfo
        }
        checkRNContext(moduleName, methodName)
        val handle = getMethod(moduleName)
        if (handle == null || handle.nativeModule == null) return null
        if (args == null) return null
        // No trailing adapter here; the native method's return value is the result.
        val arguments = arrayOfNulls<Any>(args.size())
        for (i in 0 until args.size()) {
            arguments[i] = ArgumentConverter.convert(args.get(i))
        }
        return try {
            val result = handle.invoke(methodName, arguments)
            // HashMap results are wrapped and WritableMap results are converted; any other type,
            // or a null return, yields null.
            when (result) {
                is HashMap<*, *> -> DREMap(result as HashMap<String, Any>)
                is WritableMap -> com.alibaba.fastjson.parser.g.p(result) as DREMap
                else -> null
            }
        } catch (e: Exception) {
            e.message
            null
        }
    }

    /**
     * Posts the message to the JS thread; does nothing when fail is null.
     */
    private fun onFail(message: String, fail: JSCCallback?) {
        fail?.let { cb ->
            runOnJsThread { cb.call(message) }
        }
    }

    /**
     * Pairs a native module instance with its reflected methods, keyed by method name.
     */
    class ReactModuleHandle {

        var nativeModule: NativeModule? = null
        val methods = ConcurrentHashMap<String, Method>()

        /**
         * The argument count must match the Java method's parameters or Method.invoke throws. An
         * unknown name or a null module throws as well.
         */
        operator fun invoke(methodName: String, args: Array<Any?>): Any? {
            val method = methods[methodName]
            val module = nativeModule
            if (module != null && method != null) {
                return method.invoke(module, *args)
            }
            throw Exception("invoke Method ${methodName}not found")
        }
    }
}
