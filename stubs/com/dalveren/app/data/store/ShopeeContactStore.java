// Stand-in for the store of phone contacts that are app users (obfuscated name that the first commit
// uses but does not hold): each contact's user id by account, and the time of the last contact sync.
package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.database.orm.bean.DBShopeeContact;
import com.dalveren.protocol.action.ContactShopeeUser;

import java.util.List;

public class ShopeeContactStore extends PrefsStore {
    public ShopeeContactStore(ShopeeApplication app) {
        super(app, "shopee_contact_store");
    }

    public DBShopeeContact a(String account) {
        if (!prefs.contains("user_" + account)) {
            return null;
        }
        return new DBShopeeContact(account, prefs.getInt("user_" + account, 0));
    }

    public void b(List<ContactShopeeUser> contacts) {
        for (ContactShopeeUser contact : contacts) {
            if (contact.account != null && contact.userid != null) {
                prefs.edit().putInt("user_" + contact.account, contact.userid).apply();
            }
        }
    }

    public void a(int lastSyncTime) {
        prefs.edit().putInt("last_sync_contact_time", lastSyncTime).apply();
    }
}
