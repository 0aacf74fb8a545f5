package com.dalveren.sz.mmsplayercommon.cloud.autoplay.model;

import java.io.Serializable;

/** One scene's playback restriction. */
public class RestrictConfig implements Serializable {
}
