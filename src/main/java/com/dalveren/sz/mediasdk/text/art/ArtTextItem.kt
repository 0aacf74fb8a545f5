package com.dalveren.sz.mediasdk.text.art

import com.dalveren.sz.mediasdk.text.bean.SSZMediaArtTextModel

/**
 * An art text model being downloaded, with its row in the list.
 */
class ArtTextItem(val model: SSZMediaArtTextModel, val position: Int)
