package com.dalveren.luban.module.dreerror.business

import androidx.constraintlayout.core.motion.utils.i
import com.dalveren.luban.api.dreerror.DreErrorModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.threads.ThreadDispatchers
import com.dalveren.luban.threads.ThreadScopes
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.util.UUID
import kotlin.concurrent.withLock
import kotlinx.coroutines.launch

/**
 * Turns one DRE error into a report: kept when its type is on and the draw falls under its sample
 * rate (per thousand), written as JSON into the module's cache under its lock and handed to the
 * module, which sends it and drops the file.
 */
internal object DreErrorReporter {
    private const val TAG = "DRE_ERROR_Reporter"

    private fun sampled(rate: Int): Boolean = rate >= 1000 || rate > 0 && i.b(1000) < rate

    fun report(
        dreErrorData: String,
        dreBundleVersion: String,
        dreBundleName: String,
        dreEngineVersion: String,
        dreErrorType: DreErrorModuleApi.DreErrorType,
        enabled: Boolean,
        sampleRate: Int,
        attributeSampleRate: Int
    ) {
        if (!enabled || !sampled(sampleRate)) {
            LLog.i(TAG, "drop $dreErrorType because of toggle or sample rate $sampleRate/1000")
            return
        }
        val module = SpearLocator.find(DreErrorModuleApi::class.java) as? DreErrorModule ?: return
        val event = JsonObject().apply {
            addProperty("event_type", dreErrorType.name.lowercase())
            addProperty("error", dreErrorData)
            addProperty("bundle_name", dreBundleName)
            addProperty("bundle_version", dreBundleVersion)
            addProperty("engine_version", dreEngineVersion)
            addProperty("attribute_sampled", sampled(attributeSampleRate))
            addProperty("timestamp", System.currentTimeMillis())
        }
        val json = JsonObject().apply { add("events", JsonArray().apply { add(event) }) }.toString()
        ThreadScopes.luban.launch(ThreadDispatchers.io) {
            val uuid = UUID.randomUUID().toString()
            val dir = module.cacheDir()
            val file = File(dir.dir(), "$uuid.json")
            module.fileLock().withLock {
                dir.trim()
                file.writeText(json)
            }
            module.reportDreErrorData(file, uuid)
        }
    }

    /** A type's attribute sample rate while both its switches are on, else 0. */
    fun attributeValue(typeEnabled: Boolean, moduleEnabled: Boolean, attributeSampleRate: Int): Int =
        if (typeEnabled && moduleEnabled) attributeSampleRate else 0
}
