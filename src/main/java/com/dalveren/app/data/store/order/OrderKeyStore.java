/*
 * For each order id, keeps the set of list keys (such as seller_1) that hold that order, which is
 * the reverse of the order id store.
 */
package com.dalveren.app.data.store.order;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.PrefsStore;
import com.dalveren.app.data.viewmodel.OrderKey;

import java.util.HashSet;
import java.util.Set;

/**
 * The order lists each order is in.
 */
public class OrderKeyStore extends PrefsStore {
    public OrderKeyStore(ShopeeApplication app) {
        super(app, "order_key_store");
    }

    public void add(OrderKey key, long orderId) {
        // The set is copied before it is changed, because the set read from preferences must stay
        // untouched.
        Set<String> keys = new HashSet<>(prefs.getStringSet(String.valueOf(orderId), new HashSet<>()));
        keys.add(key.id());
        prefs.edit().putStringSet(String.valueOf(orderId), keys).apply();
    }
}
