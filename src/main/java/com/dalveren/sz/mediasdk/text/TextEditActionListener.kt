package com.dalveren.sz.mediasdk.text

import com.dalveren.sz.mediasdk.text.bean.SSZMediaArtTextModel

/**
 * What the art text page is told from its list: a row tapped, a model's package gone, a download
 * that failed.
 */
interface TextEditActionListener {

    fun onArtTextItemClick(model: SSZMediaArtTextModel, position: Int)

    fun onArtTextModelReset(model: SSZMediaArtTextModel)

    fun onDownloadFailed(model: SSZMediaArtTextModel, position: Int)
}
