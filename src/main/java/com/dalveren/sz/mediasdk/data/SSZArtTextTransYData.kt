/*
 * Carries whether a sticker must move up for image text, and by how much.
 */
package com.dalveren.sz.mediasdk.data

class SSZArtTextTransYData {

    /**
     * 贴纸是否需要基于图片文字上移
     */
    var needTransYByArtText: Boolean = false

    var artTextTransY: Int = 0
}
