/*
 * Keeps each order list's order ids as a string set under the list's key, such as buyer_3; add and
 * remove rewrite the whole set.
 */
package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.viewmodel.OrderKey;

import java.util.HashSet;
import java.util.Set;

/**
 * The order ids of each order list.
 */
public class OrderIdStore extends PrefsStore {
    public OrderIdStore(ShopeeApplication app) {
        super(app, "order_id_store");
    }

    public void add(OrderKey key, long orderId) {
        // The set is copied because the one read from preferences must not be changed in place; a
        // missing key starts as an empty set.
        Set<String> ids = new HashSet<>(prefs.getStringSet(key.id(), new HashSet<>()));
        ids.add(String.valueOf(orderId));
        prefs.edit().putStringSet(key.id(), ids).apply();
    }

    public void remove(OrderKey key, long orderId) {
        Set<String> ids = new HashSet<>(prefs.getStringSet(key.id(), new HashSet<>()));
        ids.remove(String.valueOf(orderId));
        prefs.edit().putStringSet(key.id(), ids).apply();
    }
}
