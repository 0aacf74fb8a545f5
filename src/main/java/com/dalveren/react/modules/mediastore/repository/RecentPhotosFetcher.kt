package com.dalveren.react.modules.mediastore.repository

import com.dalveren.core.context.BaseContext
import java.io.File

/**
 * The newest photos' files, at most [maxCount]: with filter 2 only screenshots (a path naming
 * "screenshot"), with a label only those of the album of that name; files that are gone are left
 * out. Null when nothing may be fetched (a count below 1). The base context is the module's.
 */
object RecentPhotosFetcher {
    const val FILTER_SCREENSHOTS = 2

    @JvmStatic
    fun fetch(repository: MediaStoreRepository, baseContext: BaseContext, maxCount: Int, filter: Int, label: String?): List<File>? {
        if (maxCount < 1) return null
        return repository.images().asSequence()
            .filter { label == null || it.first.second == label }
            .map { it.second.file }
            .filter { filter != FILTER_SCREENSHOTS || it.absolutePath.contains("screenshot", ignoreCase = true) }
            .filter { it.exists() }
            .take(maxCount)
            .toList()
    }
}
