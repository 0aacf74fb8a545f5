/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * the player.
 */
package com.google.android.exoplayer2;

public interface p {
}
