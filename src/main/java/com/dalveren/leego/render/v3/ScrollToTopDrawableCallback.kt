/*
 * Handles the image load for the owner's scroll-to-top button. A loaded drawable is set on
 * owner.mScrollToTopView through a helper that GlideImageFix can veto. A cleared drawable is
 * ignored, and a completed load is reported to image-load tracking. Each entry point first offers
 * the call to the perfEntry hook, which can take it over.
 */
package com.dalveren.leego.render.v3

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.app.asm.fix.glide.GlideImageFix
import com.dalveren.leego.adapter.imageloader.DrawableCallback
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.ImageLoadedTracking
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfC

class ScrollToTopDrawableCallback(private val owner: DRERecyclerView) : DrawableCallback {
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

        @JvmStatic
        fun setScrollToTopDrawable(imageView: ImageView, drawable: Drawable?) {
            if (ShPerfC.checkNotNull(perfEntry)) {
                if (ShPerfC.on(arrayOf(imageView, drawable), null, perfEntry, true, 569429, arrayOf(ImageView::class.java, Drawable::class.java), Void.TYPE)) {
                    ShPerfC.perf(arrayOf(imageView, drawable), null, perfEntry, true, 569429, arrayOf(ImageView::class.java, Drawable::class.java), Void.TYPE)
                    return
                }
            }
            // A rejected drawable leaves the view's current image unchanged.
            if (GlideImageFix.shouldSkipSetImageDrawable(drawable, imageView)) {
                return
            }
            imageView.setImageDrawable(drawable)
        }
    }

    /**
     * When a drawable is cleared, the button keeps whatever image it already shows.
     */
    override fun onDrawableCleared(drawable: Drawable?) {
    }

    override fun onDrawableLoaded(drawable: Drawable?) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf(drawable), this, perfEntry, false, 2, arrayOf(Drawable::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf(drawable), this, perfEntry, false, 2, arrayOf(Drawable::class.java), Void.TYPE)
                return
            }
        }
        // A null drawable or a missing scroll-to-top view makes this a no-op.
        drawable?.let {
            owner.mScrollToTopView?.let { view ->
                setScrollToTopDrawable(view, it)
            }
        }
    }

    override fun onLoadedComplete(any: Any?) {
        // This method calls the hook even when perfEntry is null, and the hook's on flag decides
        // whether tracking is skipped.
        if (ShPerfA.perf(arrayOf(any), this, perfEntry, false, 3, arrayOf(Any::class.java), Void.TYPE).on) {
            return
        }
        // Reports the load for owner.getVirtualNode() with the owner's context.
        ImageLoadedTracking.onImageLoaded(owner.context, owner.getVirtualNode(), any)
    }
}
