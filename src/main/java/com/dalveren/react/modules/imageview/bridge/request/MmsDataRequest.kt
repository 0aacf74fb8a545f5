package com.dalveren.react.modules.imageview.bridge.request

/** An image of the media service as a page names it, with the size it wants, if any. */
class MmsDataRequest {
    var key: String? = null
    var data: String? = null
    var width: Int? = null
    var height: Int? = null
}
