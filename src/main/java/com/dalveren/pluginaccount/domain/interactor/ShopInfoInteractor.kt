package com.dalveren.pluginaccount.domain.interactor

import com.dalveren.app.data.store.UserStore
import com.dalveren.pluginaccount.event.EventBus

/** Posts the signed-in seller's shop id ([SHOP_INFO]); a buyer has no shop, posted as null. */
class ShopInfoInteractor(private val eventBus: EventBus, private val accountStore: UserStore) {
    var shopId = 0L

    fun execute() {
        eventBus.post(SHOP_INFO, shopId.takeIf { accountStore.getUserInfo().isSeller })
    }

    companion object {
        const val SHOP_INFO = "SHOP_INFO"
    }
}
