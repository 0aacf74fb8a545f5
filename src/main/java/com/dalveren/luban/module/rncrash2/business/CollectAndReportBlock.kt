package com.dalveren.luban.module.rncrash2.business

import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.base.filecache.extension.ensureDir
import com.dalveren.luban.common.spear.SpearLocator
import com.google.gson.JsonParser
import java.io.File
import java.util.UUID
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope

/**
 * Writes one RN crash as a JSON file into the rn_crash2 folder of the captured category directory
 * (under the module's lock), with the crashing thread's stack when it was captured, and hands the
 * file to the module to report under a new event UUID.
 */
class CollectAndReportBlock(
    private val capturedCategoryDir: String,
    private val crashData: String,
    private val capturedStack: Thread?
) : suspend (CoroutineScope) -> Unit {

    private val capturedName: String? = capturedStack?.name
    private val capturedTrace: Array<StackTraceElement>? = capturedStack?.stackTrace

    override suspend fun invoke(scope: CoroutineScope) {
        val api = SpearLocator.find(RnCrash2ModuleApi::class.java) ?: return
        val dir = File(capturedCategoryDir, "rn_crash2")
        val uuid = UUID.randomUUID().toString()
        val file = File(dir, "$uuid.json")
        val lock = api.fileLock() ?: return
        lock.withLock {
            ensureDir(dir)
            file.writeText(withStack(crashData))
        }
        api.reportRnCrashData(file, uuid)
    }

    private fun withStack(data: String): String {
        val trace = capturedTrace ?: return data
        val json = runCatching { JsonParser.parseString(data).asJsonObject }.getOrNull() ?: return data
        json.addProperty("thread_name", capturedName)
        json.addProperty("thread_stack", trace.joinToString("\n") { it.toString() })
        return json.toString()
    }
}
