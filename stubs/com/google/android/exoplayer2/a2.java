/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * a playback error.
 */
package com.google.android.exoplayer2;

public class a2 extends Exception {
}
