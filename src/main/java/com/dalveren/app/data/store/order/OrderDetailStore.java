/*
 * Keeps each order's detail as Gson JSON, keyed by its order id; get reads one back and saveAll
 * writes a batch.
 */
package com.dalveren.app.data.store.order;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.PrefsStore;
import android.content.SharedPreferences;

import com.dalveren.app.database.orm.bean.DBOrderDetail;
import com.google.gson.Gson;

import java.util.List;

/**
 * The orders' details, by order id.
 */
public class OrderDetailStore extends PrefsStore {
    public OrderDetailStore(ShopeeApplication app) {
        super(app, "order_detail_store");
    }

    public DBOrderDetail get(long orderId) {
        // Gson returns null when no detail is stored for this id.
        return new Gson().fromJson(prefs.getString(String.valueOf(orderId), null), DBOrderDetail.class);
    }

    public void saveAll(List<DBOrderDetail> details) {
        // The whole batch uses one editor and one apply; if an order id repeats, the last detail
        // wins.
        SharedPreferences.Editor editor = prefs.edit();
        for (DBOrderDetail detail : details) {
            editor.putString(String.valueOf(detail.getOrderId()), new Gson().toJson(detail));
        }
        editor.apply();
    }
}
