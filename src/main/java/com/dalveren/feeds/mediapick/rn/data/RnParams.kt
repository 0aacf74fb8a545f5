package com.dalveren.feeds.mediapick.rn.data

import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.filter.entity.SSZFilterTabModel
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicTable

/**
 * What a page asks the media select module, as the JSON its script sends. The defaults are the
 * media job's own (at most 5 media of 3 to 60 seconds).
 */
@Keep
class RnSelectParam {
    /** "image", "video", or anything else for both. */
    var type: String? = null
    var limit = 5
    var minDuration = 3
    var maxDuration = 60
    var maxWidth = 0
    var maxHeight = 0
    var useDetect = false
    var useDetectAll = false
    var useMagic = false
    var useFilter = false
    var useSticker = false
}

/** A video to upload: its local file, the upload service ("tencent") and the page's session. */
@Keep
class RnUploadParam {
    var type: String? = null
    var provider: String? = null
    var filePath: String? = null
    var sessionId: String? = null
    var isRetry = false
}

/** The local images to upload, as paths or file:// uris. */
@Keep
class RnImagesUploadParam {
    var fileList: List<String>? = null
}

/** The page's answer to a filter tab list request: the server's code (200 is success) and tabs. */
@Keep
class RnFilterTabListParam {
    var code = 0
    var tabList: ArrayList<SSZFilterTabModel>? = null
}

/** The page's answer to one filter tab's list. */
@Keep
class RnFilterListParam {
    var code = 0
    var tabId: String = ""
    var filterList: List<RnFilter>? = null

    @Keep
    class RnFilter {
        var id: String = ""
        var name: String = ""
        var icon: String = ""
        /** The filter's default strength, as text. */
        var params: String = "0"
        var zip_md5: String = ""
        var zip_url: String = ""
    }
}

/** The page's answer to a magic tab list request. */
@Keep
class RnMagicTabListParam {
    var code = 0
    var tabList: ArrayList<SSZMediaMagicTable>? = null
}

/** The page's answer to one magic tab's list. */
@Keep
class RnMagicListParam {
    var code = 0
    var tabId: String = ""
    var magicList: List<RnMagic>? = null

    @Keep
    class RnMagic {
        var id: Long = 0
        var name: String? = null
        var thumbnail: String? = null
        var url: String? = null
        var md5: String? = null
        var magic_type = 0
        var tabId: String? = null
        var vendor_type = 0
        var magic_algo: List<Int>? = null
    }
}
