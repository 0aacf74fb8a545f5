package com.dalveren.sz.loadtask.type;

/**
 * Why a video is being loaded: for the video playing now, to prepare the next one to play, a
 * load held back while its video is off screen, or a plain cache ahead of time.
 */
public enum TaskType {
    PLAYING,
    PREPARE,
    SUSPEND,
    CACHE
}
