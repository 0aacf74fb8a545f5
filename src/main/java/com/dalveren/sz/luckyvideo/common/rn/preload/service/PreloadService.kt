package com.dalveren.sz.luckyvideo.common.rn.preload.service

/** The video tab's preloads, by how the app started. */
class PreloadService {
    enum class StartType { COLD_START, HOT_START }
}
