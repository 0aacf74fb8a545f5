/*
 * Callers queue tasks, then execute runs each on the IO dispatcher under a semaphore and returns
 * one Result per task in queue order. A Download fetches its zip URL as an RN component, while a
 * Prefetch first asks the server's meta for the platform's URL. Each zip is unpacked into the
 * store in place of the stored copy, and any failure becomes a Failed result.
 */
package com.dalveren.marketplacecomponents.intents

import com.dalveren.marketplacecomponents.core.ChooseCoverArtCallback
import com.dalveren.marketplacecomponents.core.ComponentErrors
import com.dalveren.marketplacecomponents.core.FCPlatform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import okhttp3.Request
import java.io.IOException

/**
 * Brings feature components into the store: a [Task.Download] from a given zip URL (an RN
 * component), a [Task.Prefetch] from the zip URL that the server's meta names for the platform.
 */
class ComponentSync(private val context: ChooseCoverArtCallback) {
    /**
     * execute does not clear this list, so a later call runs every queued task again.
     */
    val tasks = mutableListOf<Task>()

    sealed class Task(val componentId: String) {
        class Download(componentId: String, val zipUrl: String) : Task(componentId)
        class Prefetch(componentId: String, val platform: FCPlatform) : Task(componentId)
    }

    sealed class Result(val componentId: String) {
        class Success(componentId: String) : Result(componentId)
        class Failed(componentId: String, val error: Throwable?) : Result(componentId)
    }

    fun addPrefetchTasks(components: List<Pair<String, FCPlatform>>) {
        components.mapTo(tasks) { (componentId, platform) -> Task.Prefetch(componentId, platform) }
    }

    /**
     * Parallelism equals the task count, so all tasks run at once; coerceAtLeast(1) keeps an empty
     * list from making Semaphore(0), which throws.
     */
    suspend fun executeAll(): List<Result> = execute(tasks.size.coerceAtLeast(1))

    /** Runs the tasks, at most [parallelism] at a time; the results are in the tasks' order. */
    suspend fun execute(parallelism: Int): List<Result> {
        val permits = Semaphore(parallelism)
        return coroutineScope {
            // awaitAll keeps the list order, and because run catches everything, one failed task
            // does not cancel its siblings in this scope.
            tasks.map { task -> async(Dispatchers.IO) { permits.withPermit { run(task) } } }.awaitAll()
        }
    }

    private fun run(task: Task): Result = try {
        when (task) {
            is Task.Download -> download(task.componentId, FCPlatform.RN, task.zipUrl)
            is Task.Prefetch -> download(task.componentId, task.platform, zipUrl(task))
        }
        Result.Success(task.componentId)
    } catch (e: Throwable) {
        Result.Failed(task.componentId, e)
    }

    private fun zipUrl(task: Task.Prefetch): String {
        val response = context.api.getMeta(task.componentId, task.platform.clientPlatform).execute()
        if (!response.isSuccessful) throw IOException("Meta request failed: HTTP ${response.code()}")
        // A successful meta response without data or url counts as the component not being found.
        return response.body()?.data?.url ?: throw ComponentErrors.instance.notFound(task.componentId)
    }

    private fun download(componentId: String, platform: FCPlatform, url: String) {
        context.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            // A non-2xx reply or a missing body throws, which run turns into a Failed result.
            if (!response.isSuccessful || body == null) throw IOException("Download failed: HTTP ${response.code()}")
            context.store.store(componentId, platform, body.byteStream())
        }
    }
}
