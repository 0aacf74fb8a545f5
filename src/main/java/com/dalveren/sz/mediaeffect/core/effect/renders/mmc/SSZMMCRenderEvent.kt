package com.dalveren.sz.mediaeffect.core.effect.renders.mmc

/** An event of the effect renderer (12: the skin segmentation's model is to be updated). */
class SSZMMCRenderEvent(val eventType: Int)
