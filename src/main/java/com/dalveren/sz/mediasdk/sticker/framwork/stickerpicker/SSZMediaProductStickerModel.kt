package com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker

import java.io.Serializable

/**
 * The product a product sticker is made for; it travels with the picture through the crop page
 * as a Serializable extra.
 */
class SSZMediaProductStickerModel : Serializable
