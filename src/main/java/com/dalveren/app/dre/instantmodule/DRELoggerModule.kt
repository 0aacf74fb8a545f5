/*
 * Parses a JSON log request from script and writes its tag and message through Logger2 using the
 * injected BaseContext. The promise is always resolved and never rejected: with success after
 * logging, or with a BridgeResults error for a null request, a missing tag or a thrown exception.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.logger.Logger2
import com.dalveren.addon.logger.proto.LogRequest
import com.dalveren.core.context.BaseContext
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DRELoggerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver

@InstantModuleComponent("DRELogger")
class DRELoggerModule(
    context: InstantModuleContext,
    private val baseContext: BaseContext,
    private val logger: Logger2
): DRELoggerSpec(context) {


    companion object {
        const val MODULE_NAME = "DRELogger"
    }

    override fun log(message: String?, promise: DREPromise?) {
        val resolver = PromiseResolver<Any>(promise)
        try {
            val request: LogRequest? = JsonUtils.fromJson(
                obj = message,
                type = LogRequest::class.java
            )

            request?.let {logRequest->

                val tag = logRequest.tag

                // A null tag resolves with an error, and nothing is logged.
                tag?.let{ tagVal->
                    logger.log(baseContext, tagVal, logRequest.message)
                    resolver.resolve(BridgeResults.success())

                }?:run{ resolver.resolve(BridgeResults.error("Tag is required")) }
                // Leaving through return stops the outer elvis from firing if the inner resolve
                // call yields null.
                return

            }?:run{ resolver.resolve(BridgeResults.error("LogRequest must not be null")) }

        } catch (e: Exception) {
            // An exception without a message resolves with an empty error text.
            resolver.resolve(BridgeResults.error(e.message ?: ""))
        }
    }
}
