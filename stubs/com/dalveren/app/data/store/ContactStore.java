// Stand-in for the phone-contact store, which the first commit uses but does not hold:
// the contacts, kept in preferences; c(source) forgets those of one source.
package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.database.orm.bean.DBContactInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ContactStore extends PrefsStore {
    public ContactStore(ShopeeApplication app) {
        super(app, "contact_store");
    }

    private List<DBContactInfo> all() {
        return new Gson().fromJson(prefs.getString("contacts", "[]"), new TypeToken<List<DBContactInfo>>() {}.getType());
    }

    private void save(List<DBContactInfo> contacts) {
        prefs.edit().putString("contacts", new Gson().toJson(contacts)).apply();
    }

    public void a(List<DBContactInfo> contacts) {
        List<DBContactInfo> list = all();
        list.addAll(contacts);
        save(list);
    }

    public void c(int source) {
        List<DBContactInfo> kept = new ArrayList<>();
        for (DBContactInfo contact : all()) {
            if (contact.getSource() != source) {
                kept.add(contact);
            }
        }
        save(kept);
    }
}
