package com.dalveren.sz.mediasdk.text.bean

/**
 * A tab of the art text panel: its title and its place (0 art, 1 font, 2 style).
 */
class ArtTextTab(val title: String, val index: Int)
