/*
 * Lazy initializer for the manual ANR dump directory. Each call fetches the manual_dump_anr cache
 * directory with the manual-dump strategy and passes it through ensureDir before returning it.
 */
package com.dalveren.luban.module.anr.business

import com.dalveren.luban.base.filecache.extension.ensureDir
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategy

object ManualDumpTraceDirInitializer : () -> FileCacheDir {

    private const val FILE_DIR = "manual_dump_anr"

    override fun invoke(): FileCacheDir {
        return FileCacheService.getCacheDir(
            FILE_DIR,
            CacheStrategy.manualDump()
        ).apply {
            ensureDir(dir())
        }
    }
}
