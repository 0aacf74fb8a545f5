package com.dalveren.sz.mediasdk.template.oneclip

/** The template switch page's items to redraw: the one at [index] and the one chosen before it (-1 for none). */
class TemplateItemUiUpdateEvent(val index: Int, val preIndex: Int = -1)
