package com.dalveren.react.modules.imageview.bridge.response

/** A media-service image as asked, with where it is cached: 0 nowhere, 1 memory, 2 disk. */
class MmsDataResponse {
    var key: String? = null
    var data: String? = null
    var width: Int? = null
    var height: Int? = null
    var state: Int = 0
}
