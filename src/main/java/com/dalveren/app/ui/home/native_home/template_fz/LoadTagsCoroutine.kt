package com.dalveren.app.ui.home.native_home.template_fz

import com.dalveren.app.ui.home.native_home.template_fz.data.RemoteTemplate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the templates from the app's server and hands the result to the list on the main thread.
 */
class LoadTagsCoroutine(private val activity: RemoteTagSelectionActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result: Result<List<RemoteTemplate>> = try {
            Result.success(activity.api.getTemplates())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        withContext(Dispatchers.Main) {
            activity.adapter.update(result)
        }
    }
}
