package com.dalveren.app.ui.home.native_home.view

import com.dalveren.app.data.store.DataStore
import com.dalveren.app.util.AppUtil
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import org.json.JSONObject

/**
 * The wallet bar's stored values: whether the user has seen the voucher cell ("seen_voucher") and
 * the user's coin balance, as the page's coin data ({"data": {"coins"}}) last gave it.
 */
class DataManager(val utilHelper: AppUtil, private val userInfo: UserInfo, val dataStore: DataStore) {
    var voucherSeen: Boolean = dataStore.getBoolean("seen_voucher")

    /** The coin balance shown, or null while none is known. */
    var coinBalance: Long? = cachedCoinBalance()

    /** The coin balance in data1; throws when data1 holds none. */
    fun parseCoinBalance(data1: JSONObject): Long = data1.getJSONObject("data").getLong("coins")

    fun cacheCoinBalance(balance: Long) {
        dataStore.putLong(coinKey(), balance)
    }

    fun cachedCoinBalance(): Long? = dataStore.getLong(coinKey(), -1L).takeIf { it >= 0 }

    private fun coinKey() = "coin_balance_${userInfo.userId}"
}
