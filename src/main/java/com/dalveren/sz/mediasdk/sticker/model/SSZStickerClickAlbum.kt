package com.dalveren.sz.mediasdk.sticker.model

/** Posted on the sticker bus when the live upload tab asks its host to open the album for a new sticker. */
class SSZStickerClickAlbum
