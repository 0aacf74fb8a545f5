/*
 * Registers a module named "DREUIManager" whose spec methods each forward their arguments
 * unchanged to an inner manager that the current render factory creates when the module is
 * constructed. The two ref lookups are the only methods beyond the spec. They work only when the
 * inner manager is an InnerUIManagerModuleV3 and otherwise return null. Methods keyed by
 * instanceId take Double ids, root view methods take Long ids, and the ref lookups convert their
 * Long id to Double before calling the inner manager.
 */
package com.dalveren.leego.uimanager

import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.engine.jsc.JSCCallback
import com.dalveren.leego.js.core.instantmodule.DREUIManagerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.render.RenderDelegate
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.render.common.VNodeBase
import com.dalveren.leego.render.v3.InnerUIManagerModuleV3
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

@InstantModuleComponent("DREUIManager")
class DREUIManagerModule(context: InstantModuleContext?) : DREUIManagerSpec(context) {

    /**
     * Built once and stored, so a later change of render factory does not affect an existing
     * module; every forwarding method below goes through this instance.
     */
    private val innerUiManager: DREUIManagerSpec =
        RenderDelegate.getRenderFactory().createUIManager(context)

    fun getViewBaseByRef(viewId: Long, ref: String): VNodeBase? {
        return if (innerUiManager is InnerUIManagerModuleV3) {
            // Converting the Long id to Double is exact only up to 2^53; larger ids are rounded.
            val result = (innerUiManager as InnerUIManagerModuleV3).getView(viewId.toDouble(), ref)
            if (result != null) {
                // A view that getView finds but that is not a DREViewBase yields null without
                // trying getViewBase; the fallback below runs only when getView finds nothing.
                return if (result is DREViewBase) {
                    result
                } else {
                    null
                }
            }
            return (innerUiManager as InnerUIManagerModuleV3).getViewBase(viewId.toDouble(), ref)
        } else null
    }

    /**
     * Same lookup as above, without the type filter or the getViewBase fallback.
     */
    fun getViewByRef(viewId: Long, ref: String): DREOperationView? {
        return if (innerUiManager is InnerUIManagerModuleV3) {
            (innerUiManager as InnerUIManagerModuleV3).getView(viewId.toDouble(), ref)
        } else null;
    }

    override fun addRootView(rootViewId: Long, rootView: DREOperationView) {
        innerUiManager.addRootView(rootViewId, rootView)
    }

    override fun batchUpdateDataByPath(instanceId: Double, name: String?, value: String?) {
        innerUiManager.batchUpdateDataByPath(instanceId, name, value)
    }

    override fun call(
        instanceId: Double,
        name: String?,
        methodsName: String?,
        args: DREArray?,
        callback: DREPromise?
    ) {
        // The promise is passed through untouched, so whatever settles it happens in the inner
        // manager.
        innerUiManager.call(instanceId, name, methodsName, args, callback)
    }

    override fun getProperty(
        instanceId: Double,
        name: String?,
        properties: String?,
        promise: DREPromise?
    ) {
        innerUiManager.getProperty(instanceId, name, properties, promise)
    }

    override fun registerAction(
        instanceId: Double,
        name: String?,
        actionType: String?,
        propertyIds: String?,
        callbackFunction: JSCCallback?
    ) {
        // The callback is handed over as is; this module keeps no reference to it.
        innerUiManager.registerAction(instanceId, name, actionType, propertyIds, callbackFunction)
    }

    override fun registerComponent(instanceId: Double, name: String?, options: DREMap?) {
        innerUiManager.registerComponent(instanceId, name, options)
    }

    override fun removeRootView(rootViewId: Long) {
        innerUiManager.removeRootView(rootViewId)
    }

    override fun saveData(instanceId: Double, name: String?, value: String?) {
        innerUiManager.saveData(instanceId, name, value)
    }

    override fun setProperty(instanceId: Double, name: String?, key: String?, value: String?) {
        innerUiManager.setProperty(instanceId, name, key, value)
    }

    override fun setRootTemplate(instanceId: Double, name: String?, template: String?) {
        innerUiManager.setRootTemplate(instanceId, name, template)
    }

    override fun updateData(instanceId: Double, name: String?, value: String?) {
        innerUiManager.updateData(instanceId, name, value)
    }

    override fun updateDataByKey(
        instanceId: Double,
        name: String?,
        formId: String?,
        value: String?
    ) {
        innerUiManager.updateDataByKey(instanceId, name, formId, value)
    }

    override fun updateDataByPath(
        instanceId: Double,
        name: String?,
        key: String?,
        value: String?,
        path: String?
    ) {
        innerUiManager.updateDataByPath(instanceId, name, key, value, path)
    }

    override fun useSaveData(instanceId: Double, name: String?) {
        innerUiManager.useSaveData(instanceId, name)
    }
}
