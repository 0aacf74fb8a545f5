package com.dalveren.react.modules.imageview.bridge.response

/** An image URL and size as asked, with where it is cached: 0 nowhere, 1 memory, 2 disk. */
class OptimalSizeDataResponse {
    var url: String? = null
    var width: Int = 0
    var height: Int = 0
    var state: Int = 0
}
