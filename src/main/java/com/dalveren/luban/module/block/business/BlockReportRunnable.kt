package com.dalveren.luban.module.block.business

import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.api.block.BlockType
import com.dalveren.luban.common.spear.SpearLocator
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.util.UUID
import kotlin.concurrent.withLock

/**
 * Writes one block that lasted at least the threshold as JSON (type, duration and the main
 * thread's stack) into the block module's cache under its lock and hands the file to the module.
 */
internal class BlockReportRunnable(
    private val limit: Long,
    private val type: BlockType,
    private val stackTraces: Array<out StackTraceElement>,
    private val dispatchStartTime: Long,
    private val dispatchEndTime: Long
) : Runnable {
    override fun run() {
        val cost = dispatchEndTime - dispatchStartTime
        if (cost < limit) return
        val module = SpearLocator.find(BlockModuleApi::class.java) as? BlockModule ?: return
        val event = JsonObject().apply {
            addProperty("event_type", "block")
            addProperty("block_type", type.name.lowercase())
            addProperty("duration", cost)
            addProperty("threshold", limit)
            add("stack", JsonArray().apply { stackTraces.forEach { add(it.toString()) } })
            addProperty("timestamp", System.currentTimeMillis())
        }
        val dir = module.cacheDir()
        val file = File(dir.dir(), "${UUID.randomUUID()}.json")
        module.fileLock().withLock {
            dir.trim()
            file.writeText(JsonObject().apply { add("events", JsonArray().apply { add(event) }) }.toString())
        }
        module.reportBlockData(file)
    }
}
