/*
 * Extends MessageDecoder with a priority, a service id and a handler that receives a message id
 * with the decoded message.
 */
package com.dalveren.app.network.processors.extended;

import com.dalveren.app.network.compat.MessageDecoder;

import com.squareup.wire.Message;

public interface ExtendedProcessor<T extends Message> extends MessageDecoder<T> {

  int getPriority();

  int getServiceId();

  void handle(String msgId, T msg);
}
