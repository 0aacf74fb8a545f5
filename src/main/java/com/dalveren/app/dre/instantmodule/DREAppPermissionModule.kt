/*
 * Exposes permission checks and requests to DRE page scripts, and answers each through a promise
 * with BridgeResponse 1 or 0. Both methods parse a JSON array of names first. checkPermissions
 * asks the provider synchronously. requestPermissions needs the provider, the activity in front
 * and at least one name; when it has them, the permission manager resolves the promise later.
 * invalidate drops the provider, after which every call answers 0.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.addon.common.BridgeResponse
import com.dalveren.addon.permissions.PermissionManager
import com.dalveren.addon.permissions.proto.PermissionRequest
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.annotation.JsMethod
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.BaseInstantModule
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver
import org.json.JSONArray

/**
 * Registered with the JS side as "DREAppPermission": checks and asks for Android permissions
 * through the permission manager of the page screen in front (status 1 when all are granted).
 */
@InstantModuleComponent("DREAppPermission")
class DREAppPermissionModule(context: InstantModuleContext) : BaseInstantModule(context) {
    /**
     * Set from outside the module; null before that and after invalidate, and while null both
     * methods answer 0.
     */
    var provider: PermissionManager? = null

    /** [permissions]: a JSON array of permission names. */
    @JsMethod
    fun checkPermissions(permissions: String?, promise: DREPromise?) {
        // For example, "[\"android.permission.CAMERA\"]" yields one name, while null, "[]" or text
        // that is not a JSON array yields none.
        val names = parse(permissions)
        val granted = provider?.isGranted(*names.toTypedArray()) ?: false
        // An empty list answers 0 even if the provider reports it granted. Example: "[]" gives 0,
        // and one granted name gives 1.
        PromiseResolver<BridgeResponse>(promise).resolve(BridgeResponse(if (granted && names.isNotEmpty()) 1 else 0))
    }

    @JsMethod
    fun requestPermissions(permissions: String?, promise: DREPromise?) {
        val resolver = PromiseResolver<BridgeResponse>(promise)
        val manager = provider
        // The activity is read from the app's activity tracker at call time, so the request
        // attaches to whichever screen is in front.
        val activity = ShopeeApplication.getInstance().component.activityTracker().activity
        val names = parse(permissions)
        // With no provider, no activity or no names, the promise is answered 0 at once and nothing
        // is asked.
        if (manager == null || activity == null || names.isEmpty()) {
            resolver.resolve(BridgeResponse(0))
            return
        }
        // The promise is resolved only when the manager calls back, after the user answers.
        manager.requestPermissions(activity, PermissionRequest(names)) { granted ->
            resolver.resolve(BridgeResponse(if (granted) 1 else 0))
        }
    }

    /**
     * Called by the engine when the module is torn down; clearing the provider makes later calls
     * answer 0.
     */
    override fun invalidate() {
        provider = null
    }

    /**
     * A null argument parses as an empty array, and any parse failure, such as malformed JSON,
     * gives an empty list instead of an exception.
     */
    private fun parse(permissions: String?): List<String> = try {
        val array = JSONArray(permissions ?: "[]")
        (0 until array.length()).map { array.getString(it) }
    } catch (e: Exception) {
        emptyList()
    }
}
