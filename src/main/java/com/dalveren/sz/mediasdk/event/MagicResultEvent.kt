package com.dalveren.sz.mediasdk.event

import com.dalveren.sz.mediasdk.config.SSZMediaMagicModel

/**
 * The answer to a magic asked of the take page: code 0 applies [magicModel], 1 is a cancel.
 */
class MagicResultEvent @JvmOverloads constructor(val resultCode: Int, val magicModel: SSZMediaMagicModel? = null)
