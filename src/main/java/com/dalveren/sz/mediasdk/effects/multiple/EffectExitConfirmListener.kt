package com.dalveren.sz.mediasdk.effects.multiple

import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog

/** Confirming the effect page's leave drops the picks: the page finishes with nothing saved. */
class EffectExitConfirmListener(private val activity: SSZMultipleEffectActivity) : ConfirmDialog.Listener {
    override fun onYesClick() = activity.saveAndFinish(false)

    override fun onDismiss() {}
}
