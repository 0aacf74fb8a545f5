package com.dalveren.sz.mediasdk.sticker.crop.core

/** Told when the user changes the crop of an [com.dalveren.sz.mediasdk.sticker.crop.view.IMGView]. */
interface CropListener {
    fun onCropChanged()
    fun onCropScaled()
    fun onCropMoved()

    /** The picture was first centred under the crop frame. */
    fun onScrolledToCenter()
}
