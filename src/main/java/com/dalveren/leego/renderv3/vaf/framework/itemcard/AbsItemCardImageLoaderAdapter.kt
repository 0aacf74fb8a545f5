/*
 * Gives IImageLoaderAdapter implementations an empty default for the callback fired when a slider
 * image view is recycled.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.widget.ImageView
import com.dalveren.leego.render.common.IImageLoaderAdapter

abstract class AbsItemCardImageLoaderAdapter : IImageLoaderAdapter {

    override fun onImageViewInSliderWasRecycle(imageView: ImageView?) {
    }
}
