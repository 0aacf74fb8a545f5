/*
 * A row of the blocked list; fill copies in the protocol fields, and setSortOrder sets the row's
 * place in the list.
 */
package com.dalveren.app.database.orm.bean.chatP2P;

import com.dalveren.protocol.action.BlockedUser;

/**
 * A user on the blocked list, in the list's order.
 */
public class DBBlockUser {
    private int userId;
    private boolean blocked;
    private int sortOrder;

    /**
     * A missing id becomes 0 and a missing blocked flag becomes false; fill leaves sortOrder
     * unchanged.
     */
    public static void fill(BlockedUser user, DBBlockUser item) {
        item.userId = user.userid == null ? 0 : user.userid;
        item.blocked = user.blocked != null && user.blocked;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getUserId() {
        return userId;
    }
}
