// Stand-in for the item-comment store, which the first commit uses but does not hold:
// the comments, by id, and each item's list of them, kept in preferences.
package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.database.orm.bean.DBItemComment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ItemCommentStore extends PrefsStore {
    public ItemCommentStore(ShopeeApplication app) {
        super(app, "item_comment_store");
    }

    public void a(List<DBItemComment> comments) {
        for (DBItemComment comment : comments) {
            prefs.edit().putString("cmt_" + comment.getCommentId(), new Gson().toJson(comment)).apply();
        }
    }

    /** A page of the item's list: the first page replaces the list, a later one extends it. */
    public void a(long itemId, List<DBItemComment> comments, int offset, int limit) {
        a(comments);
        List<Long> ids = offset == 0 ? new ArrayList<>() : itemCommentIds(itemId);
        for (DBItemComment comment : comments) {
            ids.add(comment.getCommentId());
        }
        prefs.edit().putString("item_" + itemId, new Gson().toJson(ids)).apply();
    }

    private List<Long> itemCommentIds(long itemId) {
        return new Gson().fromJson(prefs.getString("item_" + itemId, "[]"), new TypeToken<List<Long>>() {}.getType());
    }
}
