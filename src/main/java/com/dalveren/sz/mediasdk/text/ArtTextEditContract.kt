package com.dalveren.sz.mediasdk.text

/**
 * The art text panel as its pages see it: the text being edited and what for.
 */
typealias ArtTextEditContract = TextEditAction
