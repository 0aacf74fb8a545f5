/*
 * Receives the load result of one prefill's icon. On success it stores the drawable in the
 * adapter's shared icon cache under its URL, then redraws the captured text view with the icon
 * before the text.
 */
package com.dalveren.app.ui.home.native_home.view.textbanner

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.dalveren.leego.util.ImageLoaderListener

/** Keeps a prefill's loaded icon and shows it before the prefill's text. */
class PrefillIconLoadCallback(
    private val iconUrl: String,
    private val adapter: PrefillBannerAdapter,
    private val textView: TextView,
    private val text: String?,
) : ImageLoaderListener {
    override fun onStart() {}

    override fun onSuccess(drawable: Drawable) {
        PrefillBannerAdapter.iconCache[iconUrl] = drawable
        adapter.setTextWithIcon(textView, text, drawable)
    }

    /**
     * A failed load leaves the text shown without an icon.
     */
    override fun onFailure() {}

    override fun onCancel() {}

    override fun onProgressUpdate(progress: Float) {}
}
