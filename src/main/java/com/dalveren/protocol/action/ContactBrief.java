/*
 * Holds one contact's account and name as an immutable Wire message, and ResponseGetContacts lists
 * these in its contacts field. Values are set on the Builder, whose setters return the builder so
 * calls chain, and build() freezes them into final fields.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A phone contact the server knows.
 */
public final class ContactBrief extends Message {
    private static final long serialVersionUID = 0;

    /**
     * Both strings are optional, and either stays null when it was never set.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String account;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String name;

    private ContactBrief(Builder builder) {
        this.account = builder.account;
        this.name = builder.name;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ContactBrief> {
        public String account;
        public String name;

        public Builder() {
        }

        public Builder account(String account) {
            this.account = account;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public ContactBrief build() {
            return new ContactBrief(this);
        }
    }
}
