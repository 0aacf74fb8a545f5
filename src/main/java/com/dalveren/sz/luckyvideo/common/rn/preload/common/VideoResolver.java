/*
 * Turns a string argument into a Videos object.
 */
package com.dalveren.sz.luckyvideo.common.rn.preload.common;

public interface VideoResolver {

  public Videos resolveVideos(String args);

}
