package com.dalveren.sz.mediasdk.ui.fragment

import androidx.annotation.Keep

/** A sticker the user added from a local picture, as the upload tab stores it. */
@Keep
class LocalStickerElement(val path: String, val useRemoveBg: Boolean)
