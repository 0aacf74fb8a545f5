package com.dalveren.sz.mediasdk.ui.view.edit

/** A change of an edit layer's sticker by its code: 1 a sticker starts changing, 2 it stops. */
class EditLayerStateEvent(val type: Int)
