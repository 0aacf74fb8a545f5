package com.dalveren.core.imageloader.target

import android.widget.ImageView

/**
 * A target that shows its image in a view; the engine sizes the load by the view.
 */
abstract class ImageViewTarget<T>(val view: ImageView) : Target<T>
