package com.dalveren.sz.mmsplayercommon.cloud.autoplay.model;

import java.io.Serializable;

/** The spare players kept for a scene. */
public class PlayerPoolConfig implements Serializable {
}
