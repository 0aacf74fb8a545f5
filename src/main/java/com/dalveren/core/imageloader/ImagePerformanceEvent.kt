/*
 * An immutable payload for performance listeners. imageView may be null when there is no target
 * view.
 */
package com.dalveren.core.imageloader

import android.widget.ImageView

import com.dalveren.core.context.BaseContext

class ImagePerformanceEvent(val baseContext: BaseContext, val source: Any, val imageView: ImageView?)
