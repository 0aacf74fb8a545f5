package com.dalveren.luban.module.jsframegraph.business

import com.dalveren.luban.api.jsframegraph.FrameGraphType
import com.dalveren.luban.api.jsframegraph.JSFrameGraphModuleApi
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.reporter.ReportScene
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.fastjsstack.FastProfile
import com.facebook.react.bridge.ReactContext
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import kotlin.concurrent.withLock

/**
 * Takes one JS frame graph: the JS stack from the profiler and the given thread's Java stack,
 * written with the common info as JSON to the given file (or one of the module's cache), then
 * reported. Answers the profiler's result, or null when it took nothing.
 */
internal object JSFrameGraphDumper {
    fun dumpFrameGraph(
        context: ReactContext,
        thread: Thread,
        type: FrameGraphType,
        frameGraphFilePath: String?,
        startTimestampMs: Long?,
        jsThreadStackSize: Long?,
        nativeStackSize: Long?,
        commonInfo: CommonInfo?
    ): Pair<Long, List<String>>? {
        val result = FastProfile.dump(context, thread, jsThreadStackSize ?: Long.MAX_VALUE) ?: return null
        val module = SpearLocator.find(JSFrameGraphModuleApi::class.java) ?: return result
        val ts = startTimestampMs ?: System.currentTimeMillis()
        val file = frameGraphFilePath?.let(::File) ?: File(module.cacheDir().dir(), "${type.nameString}_${ts}_JS.json")
        val json = JsonObject().apply {
            addProperty("tag", type.nameString)
            addProperty("ts", ts)
            add("js_stack", JsonArray().apply { result.second.forEach(::add) })
            add("native_stack", JsonArray().apply {
                thread.stackTrace.take((nativeStackSize ?: Long.MAX_VALUE).coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
                    .forEach { add(it.toString()) }
            })
            commonInfo?.let { add("common_info", Gson().toJsonTree(it)) }
        }
        module.fileLock().withLock { file.writeText(json.toString()) }
        module.reportFrameGraphData(file, ReportScene.RUNTIME.value, file.nameWithoutExtension)
        return result
    }
}
