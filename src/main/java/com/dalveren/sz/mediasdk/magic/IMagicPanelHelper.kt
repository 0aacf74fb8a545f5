package com.dalveren.sz.mediasdk.magic

/** The take page's magic tool, as the page sees it: its panel shown or hidden. */
interface IMagicPanelHelper {
    fun setPanelVisible(visible: Boolean)
}
