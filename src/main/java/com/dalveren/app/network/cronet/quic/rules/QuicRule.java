/*
 * A predicate over an OkHttp Request; an implementation may throw MalformedURLException while
 * checking for a match.
 */
package com.dalveren.app.network.cronet.quic.rules;

import java.net.MalformedURLException;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public interface QuicRule {

  boolean matches(@NotNull Request okRequest) throws MalformedURLException;

}
