package com.dalveren.sszrtc.interfaces;

/** The WebRTC engine's hearer of the connection: the local network quality. */
public interface ConnectionListener extends NetworkListener {
}
