/*
 * Protobuf enum of chat block options whose wire numbers, returned by getValue, are 0, 1, 2 and 4;
 * no constant uses 3.
 */
package com.dalveren.protocol.shop;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.squareup.wire.ProtoEnum;

public enum ChatBlockOpt implements ProtoEnum {
    CHAT_BLOCK_OPT_NONE(0),
    CHAT_BLOCK_OPT_ADS(1),
    CHAT_BLOCK_OPT_GAME(2),
    CHAT_BLOCK_OPT_CREDIT_PROMO(4);
    
    public static IAFz3z perfEntry;
    private final int value;

    private ChatBlockOpt(int value) {
        this.value = value;
    }

    @Override // com.squareup.wire.ProtoEnum
    public int getValue() {
        return this.value;
    }
}
