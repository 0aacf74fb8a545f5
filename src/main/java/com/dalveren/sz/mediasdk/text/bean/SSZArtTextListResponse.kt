/*
 * Response envelope: code stays -1, msg stays empty and data stays null until they are filled.
 */
package com.dalveren.sz.mediasdk.text.bean

import androidx.annotation.Keep

@Keep
class SSZArtTextListResponse {

    var code: Int = -1

    var msg: String = ""

    var data: SSZArtTextListData? = null

}
