package com.dalveren.sz.mediasdk.sticker.model

import androidx.annotation.Keep

/** The sticker server's answer to the tab list: `{"code":..,"data":{"list":[tab,..]}}`, code 200 on success. */
@Keep
class SSZStickerTabResponse {
    var code: Int = 0
    var data: Data? = null

    @Keep
    class Data {
        var list: List<SSZStickerTabModel>? = null
    }
}

/** A sticker as the sticker server lists it; type 2 is a GIF. */
@Keep
class SSZStickerModel {
    var id: Long = 0
    var url: String = ""
    var type: Int = 0
}

/** Where the next page of a tab's stickers starts, and whether there is one. */
@Keep
class SSZStickerPageContext {
    var page_context: String? = null
    var has_more: Boolean? = null
}

/** The sticker server's answer to one page of a tab: `{"code":..,"tabId":..,"data":{"list":[..],"page":{..}}}`. */
@Keep
class SSZStickerListResponse {
    var code: Int = 0
    var tabId: String = ""
    var data: Data? = null

    @Keep
    class Data {
        var list: List<SSZStickerModel>? = null
        var page: SSZStickerPageContext? = null
    }
}

/** The sticker server's answer to an upload: the stored sticker. */
@Keep
class SSZStickerUploadResponse {
    var data: SSZStickerModel? = null
}

/** The sticker server's answer to a removal. */
@Keep
class SSZStickerRemoveResponse {
    var code: Int = 0
}
