/*
 * Each checkout is kept as Gson JSON under its id in decimal, e.g. checkout 42 under "42".
 */
package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.database.orm.bean.DBCheckoutItem;
import com.google.gson.Gson;

/**
 * The checkouts and their orders, by checkout id.
 */
public class CheckoutItemStore extends PrefsStore {
    public CheckoutItemStore(ShopeeApplication app) {
        super(app, "checkout_item_store");
    }

    /**
     * With no entry Gson reads a null string and returns null.
     */
    public DBCheckoutItem get(long checkoutId) {
        return new Gson().fromJson(prefs.getString(String.valueOf(checkoutId), null), DBCheckoutItem.class);
    }

    public void remove(long checkoutId) {
        prefs.edit().remove(String.valueOf(checkoutId)).apply();
    }
}
