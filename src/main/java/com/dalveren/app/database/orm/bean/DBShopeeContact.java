package com.dalveren.app.database.orm.bean;

/**
 * A phone contact that is a user of the app: its account and the user's id.
 */
public class DBShopeeContact {
    private String account;
    private int userId;

    public DBShopeeContact(String account, int userId) {
        this.account = account;
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public int getUserId() {
        return userId;
    }
}
