package com.dalveren.sz.luckyvideo.mixtab2.protocol.data.vm

import androidx.annotation.Keep
import com.google.gson.l
import com.google.gson.r

@Keep
class MixTabContentVM {
    var fromSource: String? = null
    var defaultTab: String? = null
    var tabs: l? = null
    var reuseKey: String? = null
    var model: String? = null
    var data: r? = null
}
