package com.dalveren.sz.mediasdk.sticker.crop

/** What a crop tells its caller: the crop listener. */
typealias CropCallback = CropListener
