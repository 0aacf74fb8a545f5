/*
 * An immutable protobuf message that pairs an INT32 mtime (tag 1) with a STRING price (tag 2). It
 * is built through the nested Builder or the public constructor. Both fields may be null, and
 * equals and a lazily cached hashCode compare them field by field.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProductAuditRecord extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Defaults are exposed for callers only. Neither constructor substitutes them, so an unset
     * field stays null.
     */
    public static final Integer DEFAULT_MTIME = 0;
    public static final String DEFAULT_PRICE = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer mtime;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String price;

    public ProductAuditRecord(Integer mtime, String price) {
        this.mtime = mtime;
        this.price = price;
    }

    private ProductAuditRecord(Builder builder) {
        this(builder.mtime, builder.price);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ProductAuditRecord)) return false;
        ProductAuditRecord o = (ProductAuditRecord) other;
        return equals(mtime, o.mtime)
                && equals(price, o.price);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed. For
        // example, mtime 1 and price "" give 1*37+0 = 37, while two null fields give 0 and are
        // recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = mtime != null ? mtime.hashCode() : 0;
            result = result * 37 + (price != null ? price.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ProductAuditRecord> {

        public Integer mtime;
        public String price;

        public Builder() {
        }

        public Builder(ProductAuditRecord message) {
            super(message);
            // A null source leaves both fields null, the same as the no-arg constructor.
            if (message == null) return;
            this.mtime = message.mtime;
            this.price = message.price;
        }

        public Builder mtime(Integer mtime) {
            this.mtime = mtime;
            return this;
        }

        public Builder price(String price) {
            this.price = price;
            return this;
        }

        @Override
        public ProductAuditRecord build() {
            return new ProductAuditRecord(this);
        }
    }

}
