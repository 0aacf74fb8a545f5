package com.dalveren.sz.mmsplayercommon.cloud.autoplay.model;

import java.io.Serializable;

/** One scene's playback check. */
public class CheckConfig implements Serializable {
}
