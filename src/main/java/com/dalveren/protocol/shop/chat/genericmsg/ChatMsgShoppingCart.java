package com.dalveren.protocol.shop.chat.genericmsg;

import com.squareup.wire.Message;

/**
 * Wire message of the seller-support cart reminder. The app reads none of its fields, so it declares none:
 * what the wire holds is kept as unknown fields.
 */
public final class ChatMsgShoppingCart extends Message {
    private static final long serialVersionUID = 0L;

    public ChatMsgShoppingCart() {
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof ChatMsgShoppingCart;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
