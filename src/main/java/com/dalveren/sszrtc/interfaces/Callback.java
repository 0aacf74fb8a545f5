package com.dalveren.sszrtc.interfaces;

/** The answer of an asynchronous call of the WebRTC engine. */
public interface Callback<T> extends ResultCallback<T> {
}
