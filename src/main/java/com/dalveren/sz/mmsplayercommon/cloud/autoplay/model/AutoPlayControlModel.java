package com.dalveren.sz.mmsplayercommon.cloud.autoplay.model;

import java.io.Serializable;

/** One scene's auto-play control. */
public class AutoPlayControlModel implements Serializable {
}
