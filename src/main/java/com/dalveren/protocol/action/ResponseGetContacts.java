/*
 * Returns the contact sync result as an immutable Wire message built from ContactBrief and
 * ContactShopeeUser entries. The contacts list gives the account and name of each contact, and the
 * shopee_contacts list gives the user id and account of those that are users. The account string
 * is the field the two lists have in common. Two counters close the message: the last sync time
 * and a total count.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The phone contacts, those that are users, and the time of the last sync.
 */
public final class ResponseGetContacts extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String requestid;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer errcode;

    @ProtoField(tag = 3, label = Label.REPEATED, messageType = ContactBrief.class)
    public final List<ContactBrief> contacts;

    /**
     * This is a separate repeated field with its own element type. The two lists are kept apart,
     * and nothing here checks that their accounts match.
     */
    @ProtoField(tag = 4, label = Label.REPEATED, messageType = ContactShopeeUser.class)
    public final List<ContactShopeeUser> shopee_contacts;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer last_sync_contact_time;

    /**
     * The total is sent on its own and is not computed from the lists, so it can differ from
     * contacts.size(). With 3 contacts in the list, a sender may still report a larger total.
     */
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer total_count;

    private ResponseGetContacts(Builder builder) {
        this.requestid = builder.requestid;
        this.errcode = builder.errcode;
        // Each list goes through immutableCopyOf separately, while the two INT32 counters are
        // assigned directly.
        this.contacts = immutableCopyOf(builder.contacts);
        this.shopee_contacts = immutableCopyOf(builder.shopee_contacts);
        this.last_sync_contact_time = builder.last_sync_contact_time;
        this.total_count = builder.total_count;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ResponseGetContacts> {
        public String requestid;
        public Integer errcode;
        public List<ContactBrief> contacts;
        public List<ContactShopeeUser> shopee_contacts;
        public Integer last_sync_contact_time;
        public Integer total_count;

        public Builder() {
        }

        public Builder requestid(String requestid) {
            this.requestid = requestid;
            return this;
        }

        public Builder errcode(Integer errcode) {
            this.errcode = errcode;
            return this;
        }

        public Builder contacts(List<ContactBrief> contacts) {
            this.contacts = contacts;
            return this;
        }

        public Builder shopee_contacts(List<ContactShopeeUser> shopee_contacts) {
            this.shopee_contacts = shopee_contacts;
            return this;
        }

        public Builder last_sync_contact_time(Integer last_sync_contact_time) {
            this.last_sync_contact_time = last_sync_contact_time;
            return this;
        }

        public Builder total_count(Integer total_count) {
            this.total_count = total_count;
            return this;
        }

        @Override
        public ResponseGetContacts build() {
            return new ResponseGetContacts(this);
        }
    }
}
