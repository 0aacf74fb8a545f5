/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * the tracks of the current media.
 */
package com.google.android.exoplayer2;

public class t2 {
}
