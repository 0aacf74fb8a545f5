/*
 * Holds one comment on an item as an immutable Wire message: the comment id, item id, user id and
 * text, set through the Builder and frozen by build(). ResponseItemCmtList carries a list of
 * these.
 */
package com.dalveren.protocol.shop;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A comment on an item.
 */
public final class ItemCmt extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long cmtid;

    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long itemid;

    /**
     * The ids mix widths: cmtid and itemid are INT64 held as Long, while userid is INT32 held as
     * Integer, so a user id beyond the Integer range cannot be carried.
     */
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer userid;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String comment;

    private ItemCmt(Builder builder) {
        this.cmtid = builder.cmtid;
        this.itemid = builder.itemid;
        this.userid = builder.userid;
        this.comment = builder.comment;
        // Hands the builder to Wire so that the builder's unknown fields stay with the message.
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ItemCmt> {
        public Long cmtid;
        public Long itemid;
        public Integer userid;
        public String comment;

        public Builder() {
        }

        public Builder cmtid(Long cmtid) {
            this.cmtid = cmtid;
            return this;
        }

        public Builder itemid(Long itemid) {
            this.itemid = itemid;
            return this;
        }

        public Builder userid(Integer userid) {
            this.userid = userid;
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        @Override
        public ItemCmt build() {
            return new ItemCmt(this);
        }
    }
}
