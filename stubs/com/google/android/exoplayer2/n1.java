/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * a media item.
 */
package com.google.android.exoplayer2;

public class n1 {
}
