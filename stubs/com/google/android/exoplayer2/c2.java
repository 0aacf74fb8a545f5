/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * the playback parameters (speed and pitch).
 */
package com.google.android.exoplayer2;

public class c2 {
}
