package com.dalveren.chat.sdk.data.proto;

import com.squareup.wire.Message;

/**
 * Wire message carried inside the SPX parcel cards. The app reads none of its fields, so it declares none:
 * what the wire holds is kept as unknown fields and written back unchanged.
 */
public final class SPXParcelItemInfo extends Message {
    private static final long serialVersionUID = 0L;

    public SPXParcelItemInfo() {
    }

    private SPXParcelItemInfo(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof SPXParcelItemInfo;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<SPXParcelItemInfo> {
        public Builder() {
        }

        public Builder(SPXParcelItemInfo message) {
            super(message);
        }

        @Override
        public SPXParcelItemInfo build() {
            return new SPXParcelItemInfo(this);
        }
    }
}
