package com.dalveren.sz.luckyvideo.publishvideo.module

import androidx.annotation.Keep
import java.io.Serializable

/** What the page that opened the creation flow handed on, kept with the post. */
@Keep
class ParamFromNavigatorDto : Serializable {
    var fromSource: String? = null
    var source: String? = null
}
