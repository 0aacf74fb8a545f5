/*
 * Field is an immutable Wire protobuf message with five optional values under tags 1 to 5: a
 * 64-bit id, a 32-bit type number and three strings. Each value is public, final and possibly
 * null. It is built through the all-fields constructor or through Builder.build(), which passes
 * the builder's public fields to that constructor and then to setBuilder. equals and hashCode
 * cover exactly those five fields.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Field extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are declared but never applied by the constructors, so unset values remain
     * null.
     */
    public static final Long DEFAULT_ID = 0L;
    public static final Integer DEFAULT_FIELD_TYPE = 0;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_DISPLAY_NAME = "";
    public static final String DEFAULT_NOTE = "";

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long id;

    /**
     * field_type is a plain Integer, so the message accepts any 32-bit value here without checking
     * it.
     */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer field_type;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String name;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String display_name;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String note;

    public Field(Long id, Integer field_type, String name, String display_name, String note) {
        this.id = id;
        this.field_type = field_type;
        this.name = name;
        this.display_name = display_name;
        this.note = note;
    }

    private Field(Builder builder) {
        this(builder.id, builder.field_type, builder.name, builder.display_name, builder.note);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof Field)) return false;
        Field o = (Field) object;
        // Equality depends only on the five field values, checked in tag order, so a message
        // rebuilt unchanged from Builder(message) equals its source.
        return equals(id, o.id)
                && equals(field_type, o.field_type)
                && equals(name, o.name)
                && equals(display_name, o.display_name)
                && equals(note, o.note);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, where 0 means not yet computed. A message
        // whose fields all hash to 0, such as one with all five null, is rehashed on each call.
        int result = hashCode;
        if (result == 0) {
            // With id 1L (hash 1) and all else null, the fold gives 1, then 37, 1369, 50653 and
            // 1874161 once all five fields are included.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (field_type != null ? field_type.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (display_name != null ? display_name.hashCode() : 0);
            result = result * 37 + (note != null ? note.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Field> {

        public Long id;
        public Integer field_type;
        public String name;
        public String display_name;
        public String note;

        public Builder() {
        }

        public Builder(Field message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.field_type = message.field_type;
            this.name = message.name;
            this.display_name = message.display_name;
            this.note = message.note;
        }

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder field_type(Integer field_type) {
            this.field_type = field_type;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder display_name(String display_name) {
            this.display_name = display_name;
            return this;
        }

        public Builder note(String note) {
            this.note = note;
            return this;
        }

        @Override
        public Field build() {
            return new Field(this);
        }
    }
}
