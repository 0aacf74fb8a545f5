package com.dalveren.sz.luckyvideo.publishvideo.preview

import android.graphics.Bitmap
import android.widget.ImageView
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.core.imageloader.target.SimpleTarget
import java.lang.ref.WeakReference

/** Shows the loaded image in the preview, while the page is still there. */
class PreviewImageTarget(activity: PreviewVideoActivity) : SimpleTarget<Bitmap>() {
    private val pageRef = WeakReference(activity)

    override fun onResourceReady(resource: Bitmap) {
        val page = pageRef.get() ?: return
        if (page.isFinishing) return
        (page.getCachedView(R.id.iv_image) as ImageView).setImageBitmap(resource)
    }
}
