package com.dalveren.luban.api.storage

/** The storage module's listener of Glide's memory cache; the first commit's callers call no member of it. */
interface GlideMemoryCacheListener
