/*
 * Decodes a raw body into a typed Wire message paired with a string; the implementations shown
 * pair it with the request id.
 */
package com.dalveren.app.network.protocol;

import android.util.Pair;

import com.squareup.wire.Message;

import java.io.IOException;

public interface ResponseParser<T extends Message> {

    Pair<String, T> parse(byte[] body) throws IOException;
}
