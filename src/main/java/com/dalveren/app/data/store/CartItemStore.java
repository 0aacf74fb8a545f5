package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;
import com.google.gson.Gson;

import java.util.List;

/**
 * The offer ids of the items in the cart.
 */
public class CartItemStore extends PrefsStore {
    public CartItemStore(ShopeeApplication app) {
        super(app, "cart_item_store");
    }

    public void save(List<Long> itemIds) {
        prefs.edit().putString("item_ids", new Gson().toJson(itemIds)).apply();
    }
}
