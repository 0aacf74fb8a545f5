/*
 * One page of art text models with its paging context; both are nullable.
 */
package com.dalveren.sz.mediasdk.text.bean

import androidx.annotation.Keep

@Keep
class SSZArtTextListData {

    var page: SSZArtTextPageContext? = null

    var list: ArrayList<SSZMediaArtTextModel>? = null

}
