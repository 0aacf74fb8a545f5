/*
 * Receives the education tips panel's confirm and close button clicks.
 */
package com.dalveren.sz.mediasdk.album.preview.view.panel.callback

interface PanelCallback {
    fun onConfirmButtonClick()

    fun onCloseButtonClick()
}
