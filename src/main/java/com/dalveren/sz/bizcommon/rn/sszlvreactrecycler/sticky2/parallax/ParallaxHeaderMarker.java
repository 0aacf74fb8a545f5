package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.parallax;

/**
 * 视差 Header 的标记接口
 */
public interface ParallaxHeaderMarker {
}
