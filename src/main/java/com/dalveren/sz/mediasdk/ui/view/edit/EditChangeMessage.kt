package com.dalveren.sz.mediasdk.ui.view.edit

/** A view of the edit page starts (1) or stops (2) being changed. */
class EditChangeMessage(@JvmField val type: Int)
