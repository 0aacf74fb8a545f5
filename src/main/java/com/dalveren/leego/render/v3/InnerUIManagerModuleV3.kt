/*
 * Routes UI commands from the JS engine to native views registered under numeric root tags.
 * addRootView and removeRootView keep a concurrent map of root views; every other command
 * truncates its Double rootTag to a Long, looks up that root, and either uses it directly for ref
 * "root" or searches its virtual node tree for the ref. Most commands run their work on the VNode
 * processing thread, while the two path-based data updates run on the UI thread. Errors go back
 * through the promise when one is given, and otherwise to the namespace exception handler or the
 * log; an unknown root or ref turns data updates into no-ops.
 */
package com.dalveren.leego.render.v3

import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.tracker.LCPPerfTrackerUtils
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.engine.jsc.JSCCallback
import com.dalveren.leego.js.core.instantmodule.DREUIManagerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXDrawer
import com.dalveren.leego.uimanager.VVCallBackWrapper
import java.util.concurrent.ConcurrentHashMap

class InnerUIManagerModuleV3(context: InstantModuleContext?) :
    DREUIManagerSpec(context) {
    /**
     * A concurrent map because it is read from tasks on the VNode and UI threads as well as
     * written by add and remove. Keys are Long while most callers pass a Double, so lookups use
     * toLong(), which truncates: 3.0 and 3.7 both map to key 3.
     */
    private val rootViews: MutableMap<Long, DREOperationView> = ConcurrentHashMap()
    override fun addRootView(rootTag: Long, rootView: DREOperationView) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i(rootView)
        }
        // Adding a second view under an existing tag replaces the first.
        rootViews[rootTag] = rootView
    }

    override fun batchUpdateDataByPath(rootTag: Double, ref: String?, data: String?) {
        if (DRELogger.isLogEnable) {
            Logs.t("PartRender").i("batchUpdateDataByPath originRootTag: %s, originRef: %s", rootTag, ref)
        }
        // A null ref or null data drops the update before any tracking or thread switch, though
        // the call was already logged above.
        if (ref == null) {
            return
        }
        if (data == null) {
            return
        }
        // Applied on the UI thread, unlike updateData and updateDataByKey, which use the VNode
        // processing thread.
        ThreadUtils.runOnUiThread {
            try {
                LCPPerfTrackerUtils.trackUpdateStart(rootTag, ref)
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateDataByPath start rootTag:$rootTag, ref:$ref ,data length: " + data.length, data)
                val view = getView(rootTag, ref)
                view?.batchUpdateDataByPath(data)
            } catch (e: Throwable) {
                Logs.t(TAG).e(e)
                if (e is Exception) {
                    DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
                }
            } finally {
                // Runs in finally so every trackUpdateStart is paired with an end, even when the
                // lookup throws or the view is not found.
                LCPPerfTrackerUtils.trackUpdateEnd(rootTag, ref)
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateDataByPath end rootTag:$rootTag, ref:$ref ", null)
            }
        }
    }

    /**
     * Dispatches a named method to the view identified by ref and settles the promise through the
     * chosen helper or by rejecting it.
     */
    override fun call(rootTag: Double, ref: String, methodName: String, args: DREArray, promise: DREPromise) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("origin rootTag: %s, ref: %s, methodName: %s, args: %s", rootTag, ref, methodName, args.logInfo)
        }
        ThreadUtils.runOnVNodeProcessingThread {
            try {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager call start rootTag:$rootTag, ref:$ref ,methodName: $methodName", null)
                val view = getView(rootTag, ref)
                DRETrackRecord.start(moduleContext?.context, "$methodName.$ref")

                // Recycler views are handled only by ViewInvokerHelper and skip the DREViewBase
                // lookup below.
                if (view is DRERecyclerView){
                    ViewInvokerHelper.invoke(view, methodName, args, promise)
                } else {
                    // The same ref is looked up again, this time as a DREViewBase, because the
                    // drawer and page helpers take that type.
                    val viewBase = getViewBase(rootTag, ref)
                    viewBase?.let {
                        if (viewBase is GXDrawer) {
                            GXDrawerInvokerHelper.invoke(
                                viewBase, methodName, args, promise
                            )
                        }
                        if (view is DRETemplateView || view is DRERecyclerView) {
                            PageInvokerHelper.invoke(viewBase, methodName, args, promise)
                        }
                        // Rejects when the node is neither a drawer nor a template view. For
                        // example, a plain view found by ref is rejected with "does not support",
                        // and a ref with no DREViewBase node is rejected with "is not found".
                        if (viewBase !is GXDrawer && view !is DRETemplateView) {
                            promise.reject(Exception("$ref does not support $methodName"))
                        }
                    } ?: promise.reject(Exception("$ref is not found"))
                }
                // Reached only when the dispatch above does not throw, so a failed call leaves
                // this track record without an end.
                DRETrackRecord.end(moduleContext?.context, "$methodName.$ref")
                // In perf-test mode, an extra startEnd record for the same key is written from the
                // UI thread.
                if (DREDebugUtil.perfTest) {
                    ThreadUtils.runOnUiThread {
                        DRETrackRecord.startEnd(moduleContext?.context, "$methodName.$ref")
                    }
                }
            } catch (e: Exception) {
                // Any Exception from lookup or dispatch rejects the promise with that exception.
                promise.reject(e)
            } finally {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager call end rootTag:$rootTag, ref:$ref ,methodName: $methodName", null)
            }
        }
    }

    /**
     * Reads a property only from recycler views and rejects for every other kind of view; a null
     * property name is passed on as an empty string.
     */
    override fun getProperty(rootTag: Double, ref: String, propertyName: String?, promise: DREPromise) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("getProperty originRootTag: %s, originRef: %s", rootTag, ref)
        }
        ThreadUtils.runOnVNodeProcessingThread {
            try {
                val view = getView(rootTag, ref)
                if (view is DRERecyclerView){
                    ViewPropertyHelper.getProperty(view, propertyName ?: "", promise)
                } else promise.reject(Exception("$ref is not a DRERecyclerView"))
            } catch (e: Exception) {
                promise.reject(e)
            }
        }
    }

    /**
     * Returns the registered root itself for ref "root" and otherwise searches the root's virtual
     * node tree. It yields null when the tag is unknown, the ref is not found, or the node is not
     * a DREOperationView.
     */
    fun getView(rootTag: Double, ref: String): DREOperationView? {
        val rootView = rootViews[rootTag.toLong()]
        return if ("root" == ref) {
            rootView
        } else rootView?.getVirtualNode()?.findNodeByRef(ref) as? DREOperationView
    }

    /**
     * Does the same lookup as getView but casts to DREViewBase, so one node can be found by one
     * method and not the other.
     */
    fun getViewBase(rootTag: Double, ref: String): DREViewBase? {
        val rootView = rootViews[rootTag.toLong()]
        return if ("root" == ref) {
            rootView as? DREViewBase
        } else rootView?.getVirtualNode()?.findNodeByRef(ref) as? DREViewBase
    }

    /**
     * Runs on the caller's thread without a thread switch, and wraps the JS callback for the root
     * view's action delegate. An unknown root does nothing.
     */
    override fun registerAction(rootTag: Double, ref: String, actionType: String, actionTarget: String, callback: JSCCallback) {
        try {
            val view = rootViews[rootTag.toLong()]
            view?.registerActionDelegate(ref, actionType, actionTarget, VVCallBackWrapper(callback))
        } catch (e: Throwable) {
            // failures while registering an action are ignored
        }
    }

    /**
     * After removal, later commands for this tag resolve no root and become no-ops or rejections.
     */
    override fun removeRootView(rootTag: Long) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i()
        }
        rootViews.remove(rootTag)
    }

    /**
     * Only logs; the order and data arguments are not stored.
     */
    override fun saveData(rootTag: Double, order: String, data: String?) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i()
        }
    }

    /**
     * Has no promise, so a non-recycler view or an exception is reported only to the log. The
     * mismatch message appears only when logging is enabled.
     */
    override fun setProperty(rootTag: Double, ref: String, propertyName: String?, value: String?) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("setProperty originRootTag: %s, originRef: %s", rootTag, ref)
        }
        ThreadUtils.runOnVNodeProcessingThread {
            try {
                val view = getView(rootTag, ref)
                if (view is DRERecyclerView){
                    ViewPropertyHelper.setProperty(
                        view, propertyName ?: "", value
                    )
                }else if (DRELogger.isLogEnable) {
                    Logs.t("DRE-ENGINE").i(
                        "setProperty failed. the view: %s not a DRERecyclerView",
                        ref
                    )
                }
            } catch (e: Exception) {
                // Logs only the exception message, using an empty string when the message is null.
                Logs.t("DRE-ENGINE").e(e.localizedMessage.orEmpty())
            }
        }
    }

    /**
     * Applies the template to whichever view ref resolves to, so it is not limited to the root.
     */
    override fun setRootTemplate(rootTag: Double, ref: String, template: String?) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("origin setRootTemplate: %s, ref: %s", rootTag, ref)
        }
        ThreadUtils.runOnVNodeProcessingThread {
            try {
                DRETrackRecord.start(moduleContext?.context, "setRootTemplate", "$template")
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager setRootTemplate start rootTag:$rootTag, ref:$ref ,template: " + template, null)
                val view = getView(rootTag, ref)
                view?.setTemplate(template)
                DRETrackRecord.end(moduleContext?.context, "setRootTemplate")
                // Still called when the view is missing, because view?.setTemplate is skipped
                // without throwing.
                LCPPerfTrackerUtils.trackSetRootTemplateFinish()
            } catch (e: Exception) {
                DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
            } finally {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager setRootTemplate end rootTag:$rootTag, ref:$ref ,template: " + template, null)
            }
        }
    }

    /**
     * Replaces a view's data. Unlike the path-based updates, a null data value is passed through
     * to the view rather than dropped.
     */
    override fun updateData(rootTag: Double, ref: String, data: String?) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("updateData rootTag: %s, ref: %s", rootTag, ref)
        }
        ThreadUtils.runOnVNodeProcessingThread {
            try {
                LCPPerfTrackerUtils.trackUpdateStart(rootTag, ref)
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateData start rootTag:$rootTag, ref:$ref ,data length: " + data?.length, null)
                val view = getView(rootTag, ref)
                DRETrackRecord.start(moduleContext?.context, "update.$ref", "dataLen ${data?.length}")

                // A missing view skips the update, but the track record and LCP end markers are
                // still written.
                view?.update(data)
                DRETrackRecord.end(moduleContext?.context, "update.$ref")
                if (DREDebugUtil.perfTest) {
                    ThreadUtils.runOnUiThread {
                        DRETrackRecord.startEnd(moduleContext?.context, "update.$ref")
                    }
                }
            } catch (e: Exception) {
                DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
            } finally {
                LCPPerfTrackerUtils.trackUpdateEnd(rootTag, ref)
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateData end rootTag:$rootTag, ref:$ref ", null)
            }
        }
    }

    /**
     * Updates one key of a view's data. Unlike updateData, it adds no LCP update tracking.
     */
    override fun updateDataByKey(rootTag: Double, ref: String, key: String, data: String?) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("updateDataByKey originRootTag: %s, originRef: %s", rootTag, ref)
        }
        ThreadUtils.runOnVNodeProcessingThread {
            try {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateDataByKey start rootTag:$rootTag, ref:$ref ,data length: " + data?.length, null)
                val view = getView(rootTag, ref)
                DRETrackRecord.start(moduleContext?.context, "updateDataByKey.$ref", "dataLen ${data?.length}")

                view?.updateDataByKey(key, data)
                DRETrackRecord.end(moduleContext?.context, "updateDataByKey.$ref")
                if (DREDebugUtil.perfTest) {
                    ThreadUtils.runOnUiThread {
                        DRETrackRecord.startEnd(moduleContext?.context, "updateDataByKey.$ref")
                    }
                }
            } catch (e: Exception) {
                DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
            } finally {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateDataByKey end rootTag:$rootTag, ref:$ref ", null)
            }
        }
    }

    /**
     * All four of ref, path, type and data must be non-null. These checks run before the log line,
     * so dropped calls are not logged.
     */
    override fun updateDataByPath(rootTag: Double, ref: String?, path: String?, type: String?, data: String?) {
        if (ref == null) {
            return
        }
        if (path == null) {
            return
        }
        if (type == null) {
            return
        }
        if (data == null) {
            return
        }
        if (DRELogger.isLogEnable) {
            // The log tag joins TAG with "PartRender", giving "DREUIManager|PartRender".
            Logs.t("$TAG|PartRender").i("updateDataByPath originRootTag: %s, originRef: %s", rootTag, ref)
        }
        ThreadUtils.runOnUiThread {
            try {
                LCPPerfTrackerUtils.trackUpdateStart(rootTag, ref)
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateDataByPath start rootTag:$rootTag, ref:$ref ,data length: " + data.length, null)
                val view = getView(rootTag, ref)
                // The path and type strings are passed unchanged for the view to interpret.
                view?.updateDataByPath(path, type, data)
            } catch (e: Throwable) {
                Logs.t(TAG).e(e)
                if (e is Exception) {
                    DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
                }
            } finally {
                LCPPerfTrackerUtils.trackUpdateEnd(rootTag, ref)
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateDataByPath end rootTag:$rootTag, ref:$ref ", null)
            }
        }
    }

    /**
     * Only logs; nothing is read back for the key.
     */
    override fun useSaveData(rootTag: Double, key: String?) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i()
        }
    }

    override fun registerComponent(rootTag: Double, ref: String, data: DREMap) {
    }

    companion object {
        /**
         * Used as the log tag for most calls; the breadcrumb messages spell out the same name as a
         * literal.
         */
        const val TAG = "DREUIManager"
    }
}
