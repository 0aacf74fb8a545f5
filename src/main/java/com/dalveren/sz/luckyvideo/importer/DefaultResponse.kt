package com.dalveren.sz.luckyvideo.importer

/** The server's plain answer: whether the request was carried out. */
open class DefaultResponse {
    var success: Boolean? = null
}
