package com.dalveren.sz.mediasdk.editpage.menu

/**
 * What a page's menu container ([BaseMenuContainerView]) asks of its page: leave without saving,
 * save, or open the text or sticker panel.
 */
interface MenuActionCallback {
    fun onCancelClick()

    fun onSaveClick()

    fun onAddTextClick()

    fun onAddStickerClick()
}
