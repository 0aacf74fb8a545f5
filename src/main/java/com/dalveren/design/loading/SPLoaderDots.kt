/*
 * Shows a fixed loading animation in an image view. The init block sets the animation drawable as
 * the background through the superclass and starts it when it is an AnimationDrawable. The
 * background and image setters are overridden to throw, so the shown content cannot be swapped
 * after construction.
 */
package com.dalveren.design.loading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dalveren.br.R

class SPLoaderDots @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : AppCompatImageView(context, attrs) {

    init {
        // super is called here because this class's own setBackgroundResource throws.
        super.setBackgroundResource(R.drawable.sp_ic_loading_anim)
        (background as? AnimationDrawable)?.start()
    }

    /**
     * Any later attempt to replace the background fails with IllegalStateException.
     */
    override fun setBackgroundResource(resId: Int) {
        throw IllegalStateException("Background cannot be overridden for SPLoadingDots.")
    }

    /**
     * The three image setters also throw, so the view shows only the animated background.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        throw IllegalStateException("Image source cannot be overridden for SPLoadingDots.")
    }

    override fun setImageDrawable(drawable: Drawable?) {
        throw IllegalStateException("Image source cannot be overridden for SPLoadingDots.")
    }

    override fun setImageResource(resId: Int) {
        throw IllegalStateException("Image source cannot be overridden for SPLoadingDots.")
    }
}
