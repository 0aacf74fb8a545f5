/*
 * Pairs a numeric command id with a Wire protobuf message.
 */
package com.dalveren.app.network.protocol;

import com.squareup.wire.Message;

public interface CommandMessage {
    int getCommandId();
    Message getMessage();
}
