/*
 * Each call answers the page through its resolver with a BridgeResults success or error. The
 * pinning and the queries are left to the ShortcutProvider. addPinnedShortcut checks the request
 * before the provider sees it, and isPinnedShortcutExist reads only the id from its JSON.
 */
package com.dalveren.addon.shortcut.bridge.react

import android.app.Activity
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.GsonUtil
import com.dalveren.addon.shortcut.ShortcutProvider
import com.dalveren.addon.shortcut.proto.ShortcutRequest
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

/**
 * Answers the page's shortcut calls: [ShortcutStatus] for the questions, an error for a request
 * that lacks its id, title or link or that the launcher refuses.
 */
class ShortcutHelper(private val provider: ShortcutProvider) : ModuleHelper() {
    fun addPinnedShortcut(activity: Activity, request: ShortcutRequest?, resolver: PromiseResolver2<BridgeResults<*>>) {
        when {
            // Checking isValid here keeps missing or blank fields away from the provider.
            request == null || !request.isValid -> resolver.resolve(BridgeResults.error("Invalid request data"))
            // Any false from the provider, an unsupported launcher or a refused pin alike, gets
            // the message below.
            provider.addPinnedShortcut(activity, request) -> resolver.resolve(BridgeResults.success())
            else -> resolver.resolve(BridgeResults.error("Pinned shortcuts are not supported"))
        }
    }

    fun isPinnedShortcutExist(json: String?, resolver: PromiseResolver2<BridgeResults<*>>) {
        // A request with no id, or no parsed request at all, ends as the error below; title and
        // url are not needed.
        val id = GsonUtil.GSON.fromJson(json, ShortcutRequest::class.java)?.id
        if (id == null) {
            resolver.resolve(BridgeResults.error("Invalid request data"))
            return
        }
        resolver.resolve(BridgeResults.success(ShortcutStatus(provider.isPinnedShortcutExist(id))))
    }

    fun isSupportPinnedShortcut(resolver: PromiseResolver2<BridgeResults<*>>) {
        resolver.resolve(BridgeResults.success(ShortcutStatus(provider.isSupportPinnedShortcut())))
    }

    class ShortcutStatus(val status: Boolean)
}
