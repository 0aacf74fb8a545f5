/*
 * Lists the account operations that a verification code can be requested for. Each one carries the
 * fixed number that getValue hands to Wire's ProtoEnum encoding.
 */
package com.dalveren.protocol.shop;

import com.squareup.wire.ProtoEnum;

/**
 * The account operation a verification code is asked for.
 */
public enum VcodeOperationType implements ProtoEnum {
    ACCOUNT_SET_PHONE(1),
    ACCOUNT_CHANGE_PHONE(2),
    ACCOUNT_UPDATE_PHONE_NUMBER(3),
    ACCOUNT_SET_PASSWORD(4),
    ACCOUNT_ADD_PHONE_TO_SET_PASSWORD(5),
    ACCOUNT_VERIFY_PHONE_TO_UPDATE_EMAIL(6),
    ACCOUNT_ADD_PHONE_TO_UPDATE_EMAIL(7);

    /**
     * The numbers run from 1 to 7 in declaration order, and none is 0.
     */
    public final int value;

    VcodeOperationType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
