/*
 * Returns comments for one item as an immutable Wire message: the request id, the error code, the
 * item id, and a repeated list of ItemCmt from the shop package. Each ItemCmt also carries its own
 * itemid, and nothing here checks it against the top-level itemid.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * A page of an item's comments.
 */
public final class ResponseItemCmtList extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String requestid;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer errcode;

    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long itemid;

    /**
     * ItemCmt is in another package and is written with its full name, both in messageType and in
     * the list types.
     */
    @ProtoField(tag = 4, label = Label.REPEATED, messageType = com.dalveren.protocol.shop.ItemCmt.class)
    public final List<com.dalveren.protocol.shop.ItemCmt> comment;

    private ResponseItemCmtList(Builder builder) {
        this.requestid = builder.requestid;
        this.errcode = builder.errcode;
        this.itemid = builder.itemid;
        this.comment = immutableCopyOf(builder.comment);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ResponseItemCmtList> {
        public String requestid;
        public Integer errcode;
        public Long itemid;
        public List<com.dalveren.protocol.shop.ItemCmt> comment;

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

        public Builder itemid(Long itemid) {
            this.itemid = itemid;
            return this;
        }

        /**
         * Takes the list as a whole, so to add comments a caller builds each ItemCmt first and
         * passes them together.
         */
        public Builder comment(List<com.dalveren.protocol.shop.ItemCmt> comment) {
            this.comment = comment;
            return this;
        }

        @Override
        public ResponseItemCmtList build() {
            return new ResponseItemCmtList(this);
        }
    }
}
