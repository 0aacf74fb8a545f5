package com.dalveren.sz.videoengine.consts

/**
 * Constants of the video engine; the media SDK's start sets the SDK version that it reports.
 */
object VideoEngineConsts {
    @JvmField
    var sdkVersion: String? = null
}
