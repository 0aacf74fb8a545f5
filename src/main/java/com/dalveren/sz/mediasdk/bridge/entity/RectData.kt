package com.dalveren.sz.mediasdk.bridge.entity

import androidx.annotation.Keep

/**
 * Where a detected body lies in the image (see BodyInfo.rect); the first commit reads no field of it.
 */
@Keep
class RectData
