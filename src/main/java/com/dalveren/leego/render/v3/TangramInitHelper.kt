/*
 * Registers an image setter with TangramBuilder so that image views load URLs through the image
 * loader adapter for the default namespace. The URL-only load path asks that adapter for a
 * drawable and puts its bitmap on the ImageView. When the loader later clears the drawable, the
 * image is removed from the view if a lifecycle toggle is on. The setter is registered for
 * ImageView.
 */
package com.dalveren.leego.render.v3

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.google.android.play.core.internal.c0
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.imageloader.DrawableCallback
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.TangramBuilder
import com.dalveren.leego.renderv3.util.IInnerImageSetter
import com.dalveren.leego.renderv3.util.Size

object TangramInitHelper {
  fun init(context: Context) {
    TangramBuilder.init(context, object : IInnerImageSetter {
      override fun doLoadImageUrl(view: ImageView, url: String?) {
        // The adapter lookup is null-safe: with no loader for this namespace the request is
        // skipped and the view keeps its current image.
        DREAdapter.getImageLoaderAdapter("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.loadDrawable(
          url,
          view,
          object : DrawableCallback {
            override fun onDrawableLoaded(drawable: Drawable?) {
              // The cast requires a non-null BitmapDrawable from the loader.
              val bitmap = (drawable as BitmapDrawable).bitmap
              if (!c0.j(bitmap, view)) {
                view.setImageBitmap(bitmap)
              }
            }

            override fun onDrawableCleared(drawable: Drawable?) {
              // Clearing is gated by the "dre_vv_enable_img_clear" lifecycle toggle; when it is
              // off, the previous bitmap stays on the view.
              if (DRERuntimeSwitch.isLifeCycleToggleOn("dre_vv_enable_img_clear")) {
                if (!c0.j(null, view)) {
                  view.setImageBitmap(null)
                }
              }
            }
          }
        )
      }

      override fun doLoadImageUrl(view: ImageView, url: String?, width: Int, height: Int) {
      }

      override fun doLoadImageUrl(view: ImageView, url: String?, viewportSize: Size) {
      }

      override fun doLoadImageUrl(
        view: ImageView,
        url: String?,
        width: Int,
        height: Int,
        viewportSize: Size
      ) {
      }

      override fun release() {
      }

    }, ImageView::class.java)
  }
}
