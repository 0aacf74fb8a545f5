package com.dalveren.live.livestreaming.common.view.roundedimageview

import android.content.Context
import android.util.AttributeSet

/**
 * The live pages' rounded image view: the served RoundedImageView library's view (corner radius,
 * border and oval from its riv_* attributes), under the name the callers use.
 */
open class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.makeramen.roundedimageview.RoundedImageView(context, attrs, defStyleAttr)
