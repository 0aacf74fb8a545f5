/*
 * Holds one audit record as an immutable Wire protobuf message with five optional fields,
 * assembled through the nested Builder. Callers fill the builder by chained setters or by copying
 * a message, then build() passes it to a private constructor that copies each field and hands the
 * builder to the Wire base class. equals and hashCode use only the five declared fields, and the
 * hash is cached in the base class after first use.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Audit extends Message {

    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_ID = 0L;
    public static final String DEFAULT_OPERATOR = "";
    public static final Integer DEFAULT_ACTION = 0;
    public static final String DEFAULT_CONTENT = "";
    /**
     * The defaults are constants for readers of the message; the constructor never applies them,
     * so an unset field stays null rather than 0 or empty.
     */
    public static final Long DEFAULT_CTIME = DEFAULT_ID;

    public Audit(Long id, String operator, Integer action, String content, Long ctime) {
        this.id = id;
        this.operator = operator;
        this.action = action;
        this.content = content;
        this.ctime = ctime;
    }

    private Audit(Builder builder) {
        this(builder.id, builder.operator, builder.action, builder.content, builder.ctime);
        // setBuilder lets the Wire base class carry over any unknown fields the builder collected,
        // which the public constructor does not do.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Audit)) return false;
        Audit o = (Audit) other;
        return equals(id, o.id)
                && equals(operator, o.operator)
                && equals(action, o.action)
                && equals(content, o.content)
                && equals(ctime, o.ctime);
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so a message whose hash really is 0, such as one with
        // every field null, recomputes it on each call; with only id set to 1 the result is 1
        // times 37 to the fourth, 1874161.
        int result = hashCode;
        if (result == 0) {
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (operator != null ? operator.hashCode() : 0);
            result = result * 37 + (action != null ? action.hashCode() : 0);
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (ctime != null ? ctime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Tag numbers fix each field's identity on the wire, so changing one makes data already
     * encoded decode into the wrong field.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long id;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String operator;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer action;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String content;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long ctime;

    public static final class Builder extends Message.Builder<Audit> {

        public Long id;
        public String operator;
        public Integer action;
        public String content;
        public Long ctime;

        public Builder() {
            super();
        }

        public Builder(Audit message) {
            super(message);
            // A null message returns after the base call, leaving every field null as with the
            // no-arg constructor.
            if (message == null) return;
            this.id = message.id;
            this.operator = message.operator;
            this.action = message.action;
            this.content = message.content;
            this.ctime = message.ctime;
        }

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder operator(String operator) {
            this.operator = operator;
            return this;
        }

        public Builder action(Integer action) {
            this.action = action;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder ctime(Long ctime) {
            this.ctime = ctime;
            return this;
        }

        @Override
        public Audit build() {
            return new Audit(this);
        }
    }
}
