package com.dalveren.pluginaccount.databinding

import android.view.View
import android.widget.TextView

/**
 * View binding of layout shop_url_preview (written by hand, as the generator would).
 */
class ShopUrlPreviewBinding(val root: View, val urlText: TextView)
