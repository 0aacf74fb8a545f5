package com.dalveren.leego.adapter.tracker

/**
 * One tracking event of the engine: its type ("dre_download", "dre_install", "dre_execute",
 * "dre_render", "dre_link_tracking_jump", "dre_key_error", ...), whether it is a begin mark or a
 * result (success 1, or 0 with an error code), the bundle it concerns and the link tracking data
 * of the page jump.
 */
class DRETrackData {
    var type: String = ""
    var begin: Int = 0
    var success: Int = 1
    var errorCode: Int = 0
    var preload: Int = 0
    var exception: Exception? = null
    var exceptionStack: String? = null
    var pageId: String = ""
    var timeStamp: Long = 0
    var dreModuleName: String = ""
    var dreVersion: String = ""
    var dreVersionCode: Int = 0
    var jsTargetType: String = ""
    var jsFrom: String = ""
    var jsTo: String = ""
    var jsSource: String = ""
    var naEventType: String = ""
    var naEventId: String = ""
    var naSessionId: String = ""
    var naStartStep: String = ""
    var naEndStep: String = ""
    var naStartTime: Long = 0
    var naRenderStartTime: Long = 0
    var naFrom: String = ""
    var naTo: String = ""
    var naSourceModuleName: String = ""
    var naSourceVersion: String = ""
    var naSourceVersionCode: Int = 0
}
