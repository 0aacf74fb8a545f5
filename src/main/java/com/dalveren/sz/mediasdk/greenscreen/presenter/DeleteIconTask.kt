package com.dalveren.sz.mediasdk.greenscreen.presenter

import com.dalveren.sz.mediasdk.greenscreen.model.SSZGreenScreenBgIcon
import java.io.File
import java.util.concurrent.Callable

/** Deletes a user's own background: its picture file and its place in the stored list. */
class DeleteIconTask(private val presenter: GreenScreenPresenter, private val icon: SSZGreenScreenBgIcon) : Callable<Boolean> {
    override fun call(): Boolean {
        presenter.saveCustomIcons()
        val path = icon.getPath()
        return icon.getLocalIcon() && !path.isNullOrEmpty() && File(path).delete()
    }
}
