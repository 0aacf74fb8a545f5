/*
 * Immutable value holding a video's source, playback flags, an operation string, position,
 * duration and ID, passed to the status callbacks.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

public class VideoInfo {
  public final String url;
  public final boolean mute;
  public final boolean loop;
  public final String videoId;
  public final String operation;
  public final long position;
  public final long duration;

  /**
   * Parameter order differs from field order: operation, position and duration come before
   * videoId, so positional calls must follow it.
   */
  public VideoInfo(
      String url,
      boolean mute,
      boolean loop,
      String operation,
      long position,
      long duration,
      String videoId) {
    this.url = url;
    this.mute = mute;
    this.loop = loop;
    this.operation = operation;
    this.position = position;
    this.duration = duration;
    this.videoId = videoId;
  }

  @Override
  public String toString() {
    // videoId is left out of this text.
    return "VideoInfo{"
        + "url='"
        + url
        + '\''
        + ", mute="
        + mute
        + ", loop="
        + loop
        + ", operation='"
        + operation
        + '\''
        + ", position="
        + position
        + ", duration="
        + duration
        + '}';
  }
}
