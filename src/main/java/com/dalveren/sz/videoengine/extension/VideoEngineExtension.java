package com.dalveren.sz.videoengine.extension;

/** The video engine's extension of a page's player; the effect page holds one and calls none of it. */
public class VideoEngineExtension {
}
