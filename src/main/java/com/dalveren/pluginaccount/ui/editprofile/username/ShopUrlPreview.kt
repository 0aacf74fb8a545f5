package com.dalveren.pluginaccount.ui.editprofile.username

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.pluginaccount.databinding.ShopUrlPreviewBinding

/**
 * The shop address a seller's username gives, shown under the username; inflated from its stub on
 * first use.
 */
class ShopUrlPreview(private val stub: ViewStub) {
    var binding: ShopUrlPreviewBinding? = null
        private set

    fun ensureInflated() {
        if (binding == null) {
            val root = stub.inflate()
            binding = ShopUrlPreviewBinding(root, root.findViewById<TextView>(R.id.url_text))
        }
    }

    fun setVisible(visible: Boolean) {
        if (visible) {
            ensureInflated()
        }
        binding?.root?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
