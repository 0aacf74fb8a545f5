/*
 * A plain record of a contact, filled field by field through setters; of its four fields, only
 * source has a getter.
 */
package com.dalveren.app.database.orm.bean;

/**
 * A stored phone contact: its source, status, account and name.
 */
public class DBContactInfo {
    private int source;
    private int status;
    private String account;
    private String name;

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setName(String name) {
        this.name = name;
    }
}
