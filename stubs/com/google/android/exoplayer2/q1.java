/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * a media item's metadata.
 */
package com.google.android.exoplayer2;

public class q1 {
}
