package com.dalveren.sz.mediasdk.album.preview

/**
 * The business side of a preview: its panels, its reports and the actions it takes on.
 */
interface PreviewActionHandler {
    fun attach(previewView: SSZMediaPreviewBaseActivity)

    fun createPreviewPage(previewView: SSZMediaPreviewBaseActivity): PreviewItem?

    fun createBottomPage(previewView: SSZMediaPreviewBaseActivity): PreviewItem?

    fun report(action: String, vararg params: Any?)

    fun sendAction(action: String)

    fun dispatch(actionId: String, vararg args: Any?)
}
