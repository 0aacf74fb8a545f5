/*
 * Saves the blocked users as one Gson JSON array under "users", so their order is kept.
 */
package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.database.orm.bean.chatP2P.DBBlockUser;
import com.google.gson.Gson;

import java.util.List;

/**
 * The user's blocked list, in its order.
 */
public class BlockUserStore extends PrefsStore {
    public BlockUserStore(ShopeeApplication app) {
        super(app, "block_user_store");
    }

    /**
     * Each save replaces the whole stored list.
     */
    public void save(List<DBBlockUser> users) {
        prefs.edit().putString("users", new Gson().toJson(users)).apply();
    }
}
