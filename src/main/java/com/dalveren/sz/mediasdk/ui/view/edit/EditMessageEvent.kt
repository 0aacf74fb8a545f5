package com.dalveren.sz.mediasdk.ui.view.edit

/** A message to the one-media edit view. */
class EditMessageEvent
