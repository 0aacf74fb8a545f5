package com.dalveren.sz.mediasdk.ui.view.edit.tooltip

/** Where a tooltip stands against the view it points at; layoutId is the code its helper lays it out by. */
enum class TooltipAnchor(val layoutId: Int) {
    CENTER(0),
    LEFT_CENTER(1)
}
