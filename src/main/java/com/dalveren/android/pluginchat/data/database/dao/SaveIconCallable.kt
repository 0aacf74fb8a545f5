package com.dalveren.android.pluginchat.data.database.dao

import com.dalveren.sz.mediasdk.greenscreen.model.SSZGreenScreenBgIcon
import com.dalveren.sz.mediasdk.greenscreen.presenter.GreenScreenPresenter
import java.util.concurrent.Callable

/**
 * Keeps the green-screen panel's chosen background for its scene, in the background (the panel's
 * saveSelectedBackground; [kind] 2 is that save).
 */
class SaveIconCallable(
    private val presenter: GreenScreenPresenter,
    private val icon: SSZGreenScreenBgIcon?,
    private val kind: Int
) : Callable<Unit> {
    override fun call() {
        if (kind == 2) presenter.saveSelectedIcon(icon)
    }
}
