/*
 * Deletes a stored return request by its return id's decimal text, in the return_store preferences
 * of the application instance.
 */
package com.dalveren.app.data.store.order;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.PrefsStore;

/**
 * The user's return requests, by return id.
 */
public class ReturnStore extends PrefsStore {
    public ReturnStore() {
        super(ShopeeApplication.getInstance(), "return_store");
    }

    public void remove(long returnId) {
        prefs.edit().remove(String.valueOf(returnId)).apply();
    }
}
