/*
 * Carries one entry of a blocked-user list as an immutable Wire message. A Builder collects the
 * user id and the blocked flag through chained setters, and build() passes itself to the private
 * constructor, which copies both values into final fields.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A user on the blocked list and whether chats from the user are blocked.
 */
public final class BlockedUser extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer userid;

    @ProtoField(tag = 2, type = Datatype.BOOL)
    public final Boolean blocked;

    /**
     * Makes no checks, so a field the builder never set stays null in the message.
     */
    private BlockedUser(Builder builder) {
        this.userid = builder.userid;
        this.blocked = builder.blocked;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<BlockedUser> {
        public Integer userid;
        public Boolean blocked;

        public Builder() {
        }

        public Builder userid(Integer userid) {
            this.userid = userid;
            return this;
        }

        public Builder blocked(Boolean blocked) {
            this.blocked = blocked;
            return this;
        }

        @Override
        public BlockedUser build() {
            return new BlockedUser(this);
        }
    }
}
