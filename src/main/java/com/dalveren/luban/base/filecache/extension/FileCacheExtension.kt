package com.dalveren.luban.base.filecache.extension

import java.io.File

/** Makes the directory when it is missing; answers whether it stands. */
fun ensureDir(dir: File): Boolean = dir.isDirectory || dir.mkdirs()
