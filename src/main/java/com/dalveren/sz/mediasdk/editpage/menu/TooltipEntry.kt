package com.dalveren.sz.mediasdk.editpage.menu

/**
 * One hint of the edit page: the key that remembers it was shown, the menu entry it points at,
 * its text, and what decides whether it may show (null: always).
 */
class TooltipEntry(
    val key: String,
    val menuId: Int,
    val text: String,
    val action: TooltipAction?
)
