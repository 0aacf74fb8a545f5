/*
 * Parses a JSON request string into a QRCodeExtractorRequest and passes it to the injected
 * QRCodeExtractorHelper. The DRE promise is wrapped so the helper's resolver settles it.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.app.dre.instantmodule.adapter.DREPromiseAdapter
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREQRExtractorSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.react.sdk.bridge.modules.app.qrcode.QRCodeExtractorHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.protocol.QRCodeExtractorRequest
import com.dalveren.react.sdk.util.GsonHelper

@InstantModuleComponent("DREQRExtractor")
class DREQRCodeExtractor(context: InstantModuleContext, val implementation: QRCodeExtractorHelper) :
    DREQRExtractorSpec(context) {

    override fun extractQRCode(jsonObjectStr: String?, promke: DREPromise) {
        // Null or empty input rejects the promise before any parsing.
        if (jsonObjectStr == null || jsonObjectStr.isEmpty()) {
            promke.reject(IllegalArgumentException("extractQRCode request is null or empty"))
            return
        }

        // Parsing uses Gson through GsonHelper, mapping the JSON fields onto
        // QRCodeExtractorRequest.
        val requestJson =
            GsonHelper.fromJson(jsonObjectStr, QRCodeExtractorRequest::class.java)
        // DREPromiseAdapter wraps promke, and PromiseResolver2 wraps the adapter, so the helper
        // answers through its own resolver type while the DRE promise receives the result.
        implementation.extract(requestJson, PromiseResolver2(DREPromiseAdapter(promke)))
    }
}
