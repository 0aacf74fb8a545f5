package com.dalveren.react.modules.imageview.bridge.request

/** An image URL with the size the page shows it at (0 for none). */
class OptimalSizeDataRequest {
    var url: String? = null
    var width: Int = 0
    var height: Int = 0
}
