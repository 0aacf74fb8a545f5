package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Posted when the multi-photo edit page shows another photo.
 */
@Keep
class OnEditMultiPhotoPageChangeEvent(val position: Int)
