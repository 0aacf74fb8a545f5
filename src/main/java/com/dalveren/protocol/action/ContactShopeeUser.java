/*
 * Pairs a user id with an account as an immutable Wire message. ResponseGetContacts lists these in
 * shopee_contacts beside the plain contacts, and the account string is the field the two contact
 * types share.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A phone contact that is a user of the app (user id 0: not yet known by id).
 */
public final class ContactShopeeUser extends Message {
    private static final long serialVersionUID = 0;

    /**
     * Encoded as a 32-bit integer, so an id must fit an Integer; if left unset, it stays null
     * rather than 0.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer userid;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String account;

    private ContactShopeeUser(Builder builder) {
        this.userid = builder.userid;
        this.account = builder.account;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ContactShopeeUser> {
        public Integer userid;
        public String account;

        public Builder() {
        }

        public Builder userid(Integer userid) {
            this.userid = userid;
            return this;
        }

        public Builder account(String account) {
            this.account = account;
            return this;
        }

        @Override
        public ContactShopeeUser build() {
            return new ContactShopeeUser(this);
        }
    }
}
