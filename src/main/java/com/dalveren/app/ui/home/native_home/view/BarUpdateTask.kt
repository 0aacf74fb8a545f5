package com.dalveren.app.ui.home.native_home.view

import com.dalveren.threadpool.ThreadTask

/**
 * Reads the stored coin balance off the main thread; when it differs from the one the bar shows,
 * the bar shows it, delayMillis later.
 */
class BarUpdateTask(private val view: WalletBarView, private val delayMillis: Int) : ThreadTask<Any?>() {
    override fun onDoTask(): Any? {
        val dataManager = view.presenter.dataManager
        val cached = dataManager.cachedCoinBalance()
        if (cached != null && cached != dataManager.coinBalance) {
            view.postDelayed({
                dataManager.coinBalance = cached
                view.presenter.loadData()
            }, delayMillis.toLong())
        }
        return null
    }
}
