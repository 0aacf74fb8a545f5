/*
 * Serializable paging state whose snake_case field names serve directly as the Gson keys.
 */
package com.dalveren.sz.mediasdk.text.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SSZArtTextPageContext : Serializable {

    var page_context: String = ""

    var total: Int = -1

    var has_more: Boolean? = null
}
