package com.dalveren.sszrtc;

/** The engine's configuration; the engine holds one and reads none of it. */
public class EngineConfig {
}
