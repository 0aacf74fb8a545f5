package com.dalveren.sszrtc;

/** Settings made before the WebRTC engine joins; the engine holds one and reads none of it. */
public class PendingSetter {
}
