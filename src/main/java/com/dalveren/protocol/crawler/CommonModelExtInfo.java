/*
 * CommonModelExtInfo is a Wire protobuf message holding one repeated field, a list of ModelInfo
 * messages under tag 1. It is built either directly or through its Builder.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CommonModelExtInfo extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<ModelInfo> DEFAULT_VARIATIONS = Collections.emptyList();

    @ProtoField(tag = 1, messageType = ModelInfo.class, label = Message.Label.REPEATED)
    public final List<ModelInfo> variations;

    public CommonModelExtInfo(List<ModelInfo> variations) {
        // Passes the list through immutableCopyOf instead of storing the caller's list directly.
        this.variations = immutableCopyOf(variations);
    }

    private CommonModelExtInfo(Builder builder) {
        this(builder.variations);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof CommonModelExtInfo)) return false;
        CommonModelExtInfo o = (CommonModelExtInfo) object;
        return equals(variations, o.variations);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Null variations hash to 1, the same value the List contract gives an empty list, so
            // null and empty hash alike. A cached 1 is never recomputed, since only 0 triggers
            // computation.
            result = variations != null ? variations.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CommonModelExtInfo> {

        public List<ModelInfo> variations;

        public Builder() {
        }

        public Builder(CommonModelExtInfo message) {
            super(message);
            if (message == null) return;
            // Goes through copyOf rather than assigning message.variations directly.
            this.variations = copyOf(message.variations);
        }

        public Builder variations(List<ModelInfo> variations) {
            // Passes the list through checkForNulls before keeping it.
            this.variations = checkForNulls(variations);
            return this;
        }

        @Override
        public CommonModelExtInfo build() {
            return new CommonModelExtInfo(this);
        }
    }
}
