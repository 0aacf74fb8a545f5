/*
 * Lets JavaScript show a file preview through the GAFilePreview module. initHelper builds a
 * PreviewHelper around a FilePreviewView created from the host's context, so the preview view
 * belongs to the activity holder that the base class supplies. previewFile checks the React tag,
 * parses the JSON params into a PreviewRequest, and passes the request's URL and file name to that
 * view's preview method. Error results are serialised with NavigatorGson and resolved as JSON
 * text.
 */
package com.dalveren.addon.filepreview.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.filepreview.PreviewProvider
import com.dalveren.addon.filepreview.proto.PreviewRequest
import com.dalveren.app.ui.filepreview.FilePreviewView
import com.dalveren.navigator.NavigatorGson
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule
import java.util.Objects

@ReactModule(name = RNFilePreviewModule.NAME)
class RNFilePreviewModule(
        reactContext: ReactApplicationContext,
        private val factory: PreviewProvider.Factory
) : ReactBaseModule<RNFilePreviewModule.PreviewHelper>(reactContext) {
    companion object {
        const val NAME = "GAFilePreview"
    }

    /**
     * Holds the provider so previewFile can reach it, and previewFile casts it back to
     * FilePreviewView before calling preview.
     */
    class PreviewHelper(
            provider: PreviewProvider
    ) : ModuleHelper() {
        val provider = provider
    }

    override fun initHelper(host: ActivityHolder): PreviewHelper {
        val context = host.context
        Objects.requireNonNull(factory)
        return PreviewHelper(FilePreviewView(context))
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun previewFile(reactTag: Int, params: String?, promise: Promise) {
        if (isMatchingReactTag(reactTag).not()) {
            return
        }

        try {
            val request = JsonUtils.fromJson(params, PreviewRequest::class.java)

            // The safe call covers both a request that failed to parse into an object and a
            // request whose url is null.
            if (request?.url == null) {
                promise.resolve(NavigatorGson.gson.toJson(BridgeResults.error("Request object or URL is null")))
                return
            }

            helper?.let {
                (it.provider as FilePreviewView).preview(
                        request.url,
                        request.fileName)
            }
        } catch (e: Exception) {
            // Parse failures and exceptions thrown by preview are both reported here as an error
            // result carrying the exception message.
            promise.resolve(NavigatorGson.gson.toJson(BridgeResults.error(e.message ?: "")))
        }
    }
}
