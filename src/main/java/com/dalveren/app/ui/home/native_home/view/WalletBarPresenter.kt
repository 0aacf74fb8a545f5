package com.dalveren.app.ui.home.native_home.view

import com.dalveren.app.ui.home.native_home.WalletBarMappingRules
import com.dalveren.leego.structure.BaseCell
import com.dalveren.plugins.accountfacade.data.model.UserInfo

/**
 * Shows the wallet bar's cells from its section's data: the wallet sections of "endpoint5"
 * ({"data": {"sections"}}) as WalletBarMappingRules gives them, laid side by side unless the
 * section asks for gaps ("has_gap").
 */
class WalletBarPresenter(val dataManager: DataManager, private val userInfo: UserInfo) {
    var cell: BaseCell<*>? = null

    private var view: WalletBarView? = null

    fun attachView(view: WalletBarView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    fun loadData() {
        val view = view ?: return
        val cell = cell ?: return
        val sections = WalletBarMappingRules().getSections(cell.extras) ?: return
        view.barData = WalletBarData(sections, cell.extras.optBoolean("has_gap"))
        view.bindCells()
    }

    /** The coin cell's text: a logged-in user's known balance, else the section's own text. */
    fun coinText(item: WalletItemData): String {
        val balance = dataManager.coinBalance
        return if (userInfo.isLoggedIn && balance != null) balance.toString() else item.subtitle
    }
}
